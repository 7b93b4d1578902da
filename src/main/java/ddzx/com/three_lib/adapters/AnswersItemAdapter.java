/*
 * Shows each answer choice's name and switches its background between two drawables from Utils
 * depending on isSelected, so the list reflects which answers are chosen.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CourseExamQuestionAnswer;
import ddzx.com.three_lib.utils.Utils;

import java.util.List;

public class AnswersItemAdapter extends BaseQuickAdapter<CourseExamQuestionAnswer, BaseViewHolder> {
    public AnswersItemAdapter(int layoutResId, @Nullable List<CourseExamQuestionAnswer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CourseExamQuestionAnswer item) {
        //设置答案
        if (!TextUtils.isEmpty(item.name)){
            helper.setText(R.id.tv_answer,item.name);
        }

        //是否选中
        if(item.isSelected){
            // The background is replaced on every bind, selected or not, so recycled rows never
            // keep another answer's look; an empty name still keeps the old text.
            helper.getView(R.id.tv_answer).setBackground(mContext.getResources().getDrawable(Utils.getSmallCornerBg()));
        }else{
            helper.getView(R.id.tv_answer).setBackground(mContext.getResources().getDrawable(Utils.geCpSubPressBg()));
        }
    }
}
