/*
 * Binds each exam report item to a list row, writing its title into the type text and its creation
 * time into the time text; the base adapter calls convert for each row it shows.
 */
package ddzx.com.three_lib.activities.xkcp.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CourseExamReportItem;

import java.util.List;

public class CourseCpAdapter extends BaseQuickAdapter<CourseExamReportItem, BaseViewHolder> {
    public CourseCpAdapter(int layoutResId, List<CourseExamReportItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseExamReportItem item) {
        // Each field is written only when its string is non-empty.
        if (!TextUtils.isEmpty(item.title)) {
            TextView typeTxt=  helper.getView(R.id.type_txt);
            typeTxt.setText(item.title) ;
        }

        if (!TextUtils.isEmpty(item.created_at)) {
            TextView timeTxt=  helper.getView(R.id.time_txt);
            timeTxt.setText(item.created_at) ;
        }

    }
}
