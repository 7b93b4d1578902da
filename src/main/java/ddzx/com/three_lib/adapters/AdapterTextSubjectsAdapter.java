/*
 * Shows subject options as text chips labelled with subject_name. Unlike the sibling chip
 * adapters, selection comes from the integer is_checked rather than a boolean.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.ElectvityProviceRegionSubject;

import java.util.List;

/**
 * 科目选择框
 */
public  class AdapterTextSubjectsAdapter extends BaseQuickAdapter<ElectvityProviceRegionSubject, BaseViewHolder> {
    public AdapterTextSubjectsAdapter(int layoutResId, @Nullable List<ElectvityProviceRegionSubject> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ElectvityProviceRegionSubject item) {
        TextView tv_select_name = helper.getView(R.id.tv_select_name);
        // Only is_checked equal to 1 counts as selected; 0, 2 or any other value renders as
        // unselected, so is_checked=2 gives the gray background.
        if (item.is_checked==1){
            tv_select_name.setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_green_corner_big_larger));
            tv_select_name.setTextColor(mContext.getResources().getColor(R.color.white));
        }else{

            tv_select_name.setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_gray_trans_corner_big_larger));
            tv_select_name.setTextColor(mContext.getResources().getColor(R.color.color_tittle));
        }

        // A null or empty subject_name leaves whatever text the recycled view already had.
        if (!TextUtils.isEmpty(item.subject_name)){
            tv_select_name.setText(item.subject_name);
        }

    }
}
