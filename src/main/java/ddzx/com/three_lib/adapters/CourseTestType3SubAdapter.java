/*
 * Draws each CourseExamQuestionAnswer as an answer label with the index view hidden, styled from
 * two flags. Selected and used gives white text on deep gray, selected alone gives white text on
 * green, and anything else gives info-colored text on gray. The flags live on the items, so the
 * owning code changes them and refreshes the list to restyle it.
 */
package ddzx.com.three_lib.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CourseExamQuestionAnswer;

import java.util.List;

public class CourseTestType3SubAdapter extends BaseQuickAdapter<CourseExamQuestionAnswer, BaseViewHolder> {

    public CourseTestType3SubAdapter(int mLayoutResId, @Nullable List<CourseExamQuestionAnswer> data) {
        super(mLayoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseExamQuestionAnswer item) {
        // The index view is hidden on every bind, so this list shows only the answer text.
        helper.getView(R.id.tv_subject_index).setVisibility(View.GONE);
        ((TextView) helper.getView(R.id.tv_subjectd_answer)).setText(item.name);

        //当前为选择状态 已使用 深灰色
        if (item.isSelected && item.isUsed) {
            ((TextView) helper.getView(R.id.tv_subjectd_answer)).setTextColor(mContext.getResources().getColor(R.color.white));
            helper.getView(R.id.tv_subjectd_answer).setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_gray_deep));
            //当前为选择状态 底色为绿色
        } else if (item.isSelected) {
            ((TextView) helper.getView(R.id.tv_subjectd_answer)).setTextColor(mContext.getResources().getColor(R.color.white));
            helper.getView(R.id.tv_subjectd_answer).setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_green));
        } else {
            ((TextView) helper.getView(R.id.tv_subjectd_answer)).setTextColor(mContext.getResources().getColor(R.color.color_info));
            // An item that is used but not selected also gets this plain style.
            helper.getView(R.id.tv_subjectd_answer).setBackground(mContext.getResources().getDrawable(R.drawable.normal_submit_btn_gray));
        }
    }

}
