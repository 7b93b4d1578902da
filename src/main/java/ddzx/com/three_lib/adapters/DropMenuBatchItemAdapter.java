/*
 * Renders one enrollment-batch option in a drop-down menu as a single name label, coloured to show
 * whether it is the current selection.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeMajorSelectBatch;

import java.util.List;

/**
 * 招生批次
 */

public class DropMenuBatchItemAdapter extends BaseQuickAdapter<CollegeMajorSelectBatch,BaseViewHolder> {
    public DropMenuBatchItemAdapter(int layoutResId, List<CollegeMajorSelectBatch> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeMajorSelectBatch item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // The label falls back in the order name, enrollmentBatch, batch; if all three are empty,
        // whatever text tv_name already holds stays.
        if(!TextUtils.isEmpty(item.name)){
            tvName.setText(item.name);
        }else if(!TextUtils.isEmpty(item.enrollmentBatch)){
            tvName.setText(item.enrollmentBatch);
        }else if(!TextUtils.isEmpty(item.batch)){
            tvName.setText(item.batch);
        }
        // Both branches set a colour, so a reused row never keeps the previous item's selection
        // colour.
        if(item.isSelect){
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_selected));
        }else{
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
        }
    }
}
