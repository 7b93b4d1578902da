/*
 * Lists CourseExamReportItem rows with their type name and the time they were added.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CourseExamReportItem;

import java.util.List;

public class CourseExamReportListAdapter extends BaseQuickAdapter<CourseExamReportItem,BaseViewHolder> {

    public CourseExamReportListAdapter(int layoutResId, @Nullable List<CourseExamReportItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseExamReportItem item) {
        if(!TextUtils.isEmpty(item.type_name)){
            ((TextView)helper.getView(R.id.type_txt)).setText(item.type_name);
        }
        // addtime is treated as seconds and multiplied by 1000L in long arithmetic, so the product
        // cannot overflow int. For example, 1,600,000,000 becomes 1,600,000,000,000 ms before
        // TimeUtils formats it. A zero or negative time leaves the view unchanged.
        if(item.addtime>0){
            ((TextView)helper.getView(R.id.time_txt)).setText(TimeUtils.millis2String(item.addtime*1000L));
        }
    }
}
