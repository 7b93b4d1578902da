/*
 * Renders one college-type option in a drop-down menu as its type name, coloured by whether it is
 * selected.
 */
package ddzx.com.three_lib.adapters;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeType;

import java.util.List;

public class DropMenuTypeItemAdapter extends BaseQuickAdapter<CollegeType,BaseViewHolder> {

    public DropMenuTypeItemAdapter(int layoutResId, List<CollegeType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeType item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // type_name is written unconditionally, so a null value clears the label instead of
        // leaving a recycled row's text.
        tvName.setText(item.type_name);
        // Colour is set in both branches so the selection state never leaks between recycled rows.
        if(item.isSelelcted){
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_selected));
        }else{
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
        }
    }
}
