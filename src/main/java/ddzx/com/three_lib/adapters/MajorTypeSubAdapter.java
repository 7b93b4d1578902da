/*
 * Binds a major sub-type as a text label in the adapter_text_item layout, blue when selected.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.MajorTypeInfoItem;

import java.util.List;

public class MajorTypeSubAdapter extends BaseQuickAdapter<MajorTypeInfoItem,BaseViewHolder> {


    public MajorTypeSubAdapter(List<MajorTypeInfoItem> data) {
        super(R.layout.adapter_text_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MajorTypeInfoItem item) {
        TextView tv = helper.getView(R.id.tv_name);
        // Colour is set in both branches so a reused row never keeps another item's selection
        // colour.
        if(item.isSelected){
            tv.setTextColor(mContext.getResources().getColor(R.color.color_blue));
        }else{
            tv.setTextColor(mContext.getResources().getColor(R.color.color_tittle));
        }
        // major_number_name is written only when non-empty; otherwise the label keeps whatever
        // text it had.
        if(!TextUtils.isEmpty(item.major_number_name)){
            tv.setText(item.major_number_name);
        }
    }
}
