/*
 * Binds one major in the subject-choice list: a striped background, a shortened major name, the
 * subjects and the subject requirement.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeOrMajorItem;

import java.util.List;

/**
 * 选专业Item
 */

public class MajorChooseNewAdapter extends BaseQuickAdapter<CollegeOrMajorItem,BaseViewHolder>{
    public MajorChooseNewAdapter(int layoutResId, List<CollegeOrMajorItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeOrMajorItem item) {
        LinearLayout llUI = helper.getView(R.id.ll_ui);
        // Rows are striped by layout position: even positions (0, 2, ...) are white and odd
        // positions use f5_bg.
        if(helper.getLayoutPosition() % 2 == 0){
            llUI.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }else{
            llUI.setBackgroundColor(mContext.getResources().getColor(R.color.f5_bg));
        }
        if(!TextUtils.isEmpty(item.major_name)){
            // Names longer than six characters are cut to their first six followed by "...". For
            // example, an eight-character name shows six characters plus "...", while a
            // six-character name is shown whole.
            if(item.major_name.length() > 6){
                ((TextView)helper.getView(R.id.tv_name)).setText(item.major_name.substring(0,6) + "...");
            }else{
                ((TextView)helper.getView(R.id.tv_name)).setText(item.major_name);
            }
        }
        // The subject and requirement labels are written only when non-empty; an empty value
        // leaves the view's current text.
        if(!TextUtils.isEmpty(item.subject)){
            ((TextView)helper.getView(R.id.tv_subjects)).setText(item.subject);
        }
        if(!TextUtils.isEmpty(item.require_name)){
            ((TextView)helper.getView(R.id.tv_choose_limit)).setText(item.require_name);
        }
    }
}
