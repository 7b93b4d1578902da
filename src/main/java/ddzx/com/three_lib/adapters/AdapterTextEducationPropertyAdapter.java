/*
 * Renders ElectivityBaseInfoEducationType items as selectable text chips. A selected item gets the
 * green rounded background with white text, and any other item gets the gray background with the
 * title colour. The adapter only reads isSelected; whatever changes it must also refresh the
 * adapter for the look to update.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.ElectivityBaseInfoEducationType;

import java.util.List;

/**
 * 学历类型单选框
 */
public  class AdapterTextEducationPropertyAdapter extends BaseQuickAdapter<ElectivityBaseInfoEducationType, BaseViewHolder> {
    public AdapterTextEducationPropertyAdapter(int layoutResId, @Nullable List<ElectivityBaseInfoEducationType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ElectivityBaseInfoEducationType item) {
        TextView tv_select_name = helper.getView(R.id.tv_select_name);
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // look of its previous item.
        if (item.isSelected){
            tv_select_name.setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_green_corner_big_larger));
            tv_select_name.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{

            tv_select_name.setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_gray_trans_corner_big_larger));
            tv_select_name.setTextColor(mContext.getResources().getColor(R.color.color_tittle));
        }

        // A null or empty name leaves the previous label in place.
        if (!TextUtils.isEmpty(item.name)){
            tv_select_name.setText(item.name);
        }

    }
}
