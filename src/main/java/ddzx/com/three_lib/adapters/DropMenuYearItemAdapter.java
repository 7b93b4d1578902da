/*
 * Renders one enrollment-year option in a drop-down: the year name, with a selected colour and an
 * up arrow on the chosen entry.
 */
package ddzx.com.three_lib.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeMajorSelectYear;

import java.util.List;

/**
 * 招生年份
 */

public class DropMenuYearItemAdapter extends BaseQuickAdapter<CollegeMajorSelectYear,BaseViewHolder> {
    public DropMenuYearItemAdapter(int layoutResId, List<CollegeMajorSelectYear> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeMajorSelectYear item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // name is set without an emptiness check, so a null name shows as empty text.
        tvName.setText(item.name);
        // Selected rows add arrow_up on the right; unselected rows clear all compound drawables so
        // a reused row drops the arrow.
        if(item.isSelected){
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_selected));
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,mContext.getResources().getDrawable(R.mipmap.arrow_up),null);
        }else{
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }
}
