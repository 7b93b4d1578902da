/*
 * Shows SimpleKV entries as single-choice text chips labelled with name. They are styled from
 * isSelected with the same two drawables and colours as the province and education chips.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.SimpleKV;

import java.util.List;

/**
 * 年份等单选框
 */
public  class AdapterTextSingleYearAdapter extends BaseQuickAdapter<SimpleKV, BaseViewHolder> {
    public AdapterTextSingleYearAdapter(int layoutResId, @Nullable List<SimpleKV> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimpleKV item) {
        TextView tv_select_name = helper.getView(R.id.tv_select_name);
        // A selected entry draws green with white text, and an unselected one draws the gray
        // transparent background with the title colour; the style is reset on every bind.
        if (item.isSelected){
            tv_select_name.setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_green_corner_big_larger));
            tv_select_name.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{

            tv_select_name.setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_gray_trans_corner_big_larger));
            tv_select_name.setTextColor(mContext.getResources().getColor(R.color.color_tittle));
        }

        // An empty name leaves the chip's earlier text, which on a recycled view belongs to
        // another entry.
        if (!TextUtils.isEmpty(item.name)){
            tv_select_name.setText(item.name);
        }

    }
}
