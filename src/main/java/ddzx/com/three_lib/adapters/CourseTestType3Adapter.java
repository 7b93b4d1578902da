/*
 * Shows each CourseExamQuestion as a title above a nested list of its answers, which
 * CourseTestType3SubAdapter renders. A tap on an answer goes to the CourseClickPositionLisener
 * given at construction, as a pair of question position and answer position. Taps on the title go
 * through the outer adapter's child-click listener.
 */
package ddzx.com.three_lib.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CourseExamQuestion;
import ddzx.com.three_lib.liseners.CourseClickPositionLisener;

import java.util.List;

public class CourseTestType3Adapter extends BaseQuickAdapter<CourseExamQuestion, BaseViewHolder> {
    private int index;
    private CourseClickPositionLisener courseClickPositionLisener;

    public CourseTestType3Adapter(int mLayoutResId, @Nullable List<CourseExamQuestion> data, int index, CourseClickPositionLisener lisener) {
        super(mLayoutResId, data);
        this.courseClickPositionLisener = lisener;
        this.index = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseExamQuestion item) {
        ((RecyclerView) helper.getView(R.id.tag_recycle)).setLayoutManager(new LinearLayoutManager(mContext));
        ((RecyclerView) helper.getView(R.id.tag_recycle)).setAdapter(new CourseTestType3SubAdapter(R.layout.adapter_ask_question, item.answerList));
        ((CourseTestType3SubAdapter) ((RecyclerView) helper.getView(R.id.tag_recycle)).getAdapter()).setOnItemClickListener(new OnItemClickListener() {
            // The listener reads helper.getAdapterPosition() at tap time instead of capturing a
            // position at bind time, so it stays correct after rows move.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reports the outer question position together with the tapped answer position.
                // Taps are ignored while the holder's position is NO_POSITION, which means it is
                // not attached.
                if (courseClickPositionLisener != null && helper.getAdapterPosition() > RecyclerView.NO_POSITION && position > RecyclerView.NO_POSITION) {
                    courseClickPositionLisener.clickPosion(helper.getAdapterPosition(), position);
                }
            }


        });
        if (!TextUtils.isEmpty(item.question)) {
            ((TextView) helper.getView(R.id.tv_subject_tittle)).setText(item.question);

        }
        // Title taps reach the outer adapter's OnItemChildClickListener rather than the answer
        // listener.
        helper.addOnClickListener(R.id.tv_subject_tittle);


    }

}
