/*
 * Renders ElectiveBaseInfoProvinceRegion items as single-choice text chips labelled with
 * province_name. When isSelected is true the chip gets the green background with white text, and
 * otherwise the gray background with the title colour. It only reads isSelected; whatever marks an
 * item selected must also notify the adapter for the change to show.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.ElectiveBaseInfoProvinceRegion;

import java.util.List;

/**
 * 省份 区域等单选框
 */
public  class AdapterTextSingleAdapter extends BaseQuickAdapter<ElectiveBaseInfoProvinceRegion, BaseViewHolder> {
    public AdapterTextSingleAdapter(int layoutResId, @Nullable List<ElectiveBaseInfoProvinceRegion> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ElectiveBaseInfoProvinceRegion item) {
        TextView tv_select_name = helper.getView(R.id.tv_select_name);
        // Both states are applied on every bind because views are recycled; dropping the else
        // branch would leave green chips on unselected items.
        if (item.isSelected){
            tv_select_name.setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_green_corner_big_larger));
            tv_select_name.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{

            tv_select_name.setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_gray_trans_corner_big_larger));
            tv_select_name.setTextColor(mContext.getResources().getColor(R.color.color_tittle));
        }

        // A null or empty province_name keeps the old label.
        if (!TextUtils.isEmpty(item.province_name)){
            tv_select_name.setText(item.province_name);
        }

    }
}
