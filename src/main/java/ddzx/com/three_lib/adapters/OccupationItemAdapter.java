/*
 * Binds one occupation row: the name, an average salary with a currency suffix and a short
 * description.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.OccupationBriefInfo;

import java.util.List;

/**
 * 职业显示
 */

public class OccupationItemAdapter extends BaseQuickAdapter<OccupationBriefInfo,BaseViewHolder> {

    public OccupationItemAdapter(int layoutResId, List<OccupationBriefInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OccupationBriefInfo item) {
        ((TextView)helper.getView(R.id.tv_name)).setText(item.occupation_name);
        // avg_graduation gets the 元 suffix, so "8000" shows as 8000元. An empty value writes an
        // empty string rather than leaving a recycled row's old salary.
        if(!TextUtils.isEmpty(item.avg_graduation)) {
            ((TextView) helper.getView(R.id.tv_average_salary)).setText(item.avg_graduation + "元");
        } else {
            ((TextView) helper.getView(R.id.tv_average_salary)).setText("");
        }
        // The description is cleared when empty, for the same reason as the salary.
        if(!TextUtils.isEmpty(item.occupation_describe)){
            ((TextView)helper.getView(R.id.tv_brief)).setText(item.occupation_describe);
        }else{
            ((TextView)helper.getView(R.id.tv_brief)).setText("");
        }
    }
}
