/*
 * Renders one city or region option in a drop-down menu as a name label, coloured by its selection
 * flag.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.RegionInfo;

import java.util.List;

/**
 * 城市Item
 */

public class DropMenuCityItemAdapter extends BaseQuickAdapter<RegionInfo,BaseViewHolder> {
    public DropMenuCityItemAdapter(int layoutResId, List<RegionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionInfo item) {
        TextView tvName = helper.getView(R.id.tv_name);
        // name is preferred and province is the fallback; with both empty, tv_name keeps its
        // current text.
        if(!TextUtils.isEmpty(item.name)){
            tvName.setText(item.name);
        }else if(!TextUtils.isEmpty(item.province)){
            tvName.setText(item.province);
        }
        // Colour is set in both branches so recycled rows always reflect this item's isSelelcted
        // value.
        if(item.isSelelcted){
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_selected));
        }else{
            tvName.setTextColor(mContext.getResources().getColor(R.color.drop_down_unselected));
        }
    }
}
