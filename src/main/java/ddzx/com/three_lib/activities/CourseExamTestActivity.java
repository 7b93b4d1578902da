/*
 * Steps through courseExamData.question one question at a time and shows each question's answers
 * in a grid. Tapping an answer records its score, marks it as the only selected answer and moves
 * on to the next question. selectIndex is the cursor shared by the back button, the item click
 * handler and setGridLayoutDyamic, and the score map keeps one value per question index. The first
 * time the last question is answered, the scores are sent in question order to
 * CourseExamResultActivity, and a RESULT_OK from that screen closes this one too.
 */
package ddzx.com.three_lib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.AnswersItemAdapter;
import ddzx.com.three_lib.beas.CourseExamData;
import ddzx.com.three_lib.beas.CourseExamQuestionAnswer;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 答题做作业，默认都是单选
 */
public class CourseExamTestActivity extends BaseActivity {

    RecyclerView gridView;
    TextView tvGoPreitem;
    TextView tvAnswerTitle;
    TextView tvAnswerTitleTop;
    TextView tvAnswerNum;
    private CourseExamData courseExamData;
    private AnswersItemAdapter answersItemAdapter;

    /**
     * Index of the question on screen; it briefly reaches question.size() after the last answer
     * before being set back to the last index.
     */
    private int selectIndex = 0;

    /**
     * Limits the automatic submission to one time.
     */
    private boolean isFirstSubmit = true;

    /**
     * Keyed by question index. A TreeMap iterates its keys in ascending order, so the joined
     * string follows question order, and answering a question again after going back replaces its
     * score.
     */
    Map<Integer, Integer> score = new TreeMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exam_test);
        tvAnswerTitleTop = getView(R.id.tv_answer_title_top);
        tvAnswerNum = getView(R.id.tv_answer_num);
        tvAnswerTitle = getView(R.id.tv_answer_title);
        gridView = getView(R.id.gridView);
        tvGoPreitem = getView(R.id.tv_go_preitem);
        tvGoPreitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back rebuilds the layout and answers for the previous question; its stored
                // score and selected answer stay until it is answered again.
                if (selectIndex > 0) {
                    selectIndex--;
                    setGridLayoutDyamic();
                    answersItemAdapter.setNewData(courseExamData.question.get(selectIndex).answerList);
                    tvAnswerTitle.setText(courseExamData.question.get(selectIndex).title);
                    if (!TextUtils.isEmpty(courseExamData.question.get(selectIndex).topTitle)) {
                        tvAnswerTitleTop.setText(courseExamData.question.get(selectIndex).topTitle);
                    }
                    // INVISIBLE, unlike GONE, keeps the top title's space in the layout.
                    tvAnswerTitleTop.setVisibility(TextUtils.isEmpty(courseExamData.question.get(selectIndex).topTitle) ? View.INVISIBLE : View.VISIBLE);
                    answersItemAdapter.notifyDataSetChanged();
                } else {
                    SystemUtils.showShort("已返回到第一题");
                }
            }
        });
        courseExamData = (CourseExamData) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        // Without exam data the screen closes and the rest of the setup is skipped.
        if (null == courseExamData) {
            finish();
            return;
        } else {
            if (!TextUtils.isEmpty(courseExamData.title)) {
                tvTittle.setText(courseExamData.title);
            }
            if (!TextUtils.isEmpty(courseExamData.question.get(selectIndex).title)) {
                tvAnswerTitle.setText(courseExamData.question.get(selectIndex).title);
            }
            if (!TextUtils.isEmpty(courseExamData.question.get(selectIndex).topTitle)) {
                tvAnswerTitleTop.setText(courseExamData.question.get(selectIndex).topTitle);
                tvAnswerTitleTop.setVisibility(View.VISIBLE);
            } else {
                tvAnswerTitleTop.setVisibility(View.INVISIBLE);
            }
            answersItemAdapter = new AnswersItemAdapter(R.layout.adapter_answer_layout, courseExamData.question.get(selectIndex).answerList);
            setGridLayoutDyamic();
            gridView.setAdapter(answersItemAdapter);
            tvAnswerNum.setText((selectIndex + 1) + "/" + courseExamData.question.size());
            answersItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //默认都是单选
                    if (selectIndex < courseExamData.question.size()) {
                        score.put(selectIndex, courseExamData.question.get(selectIndex).answerList.get(position).score);
                        for (CourseExamQuestionAnswer answer : courseExamData.question.get(selectIndex).answerList) {
                            answer.isSelected = false;
                        }
                        courseExamData.question.get(selectIndex).answerList.get(position).isSelected = true;
                        selectIndex++;
                        if (selectIndex <= courseExamData.question.size() - 1) {
                            tvAnswerTitle.setText(courseExamData.question.get(selectIndex).title);
                            if (!TextUtils.isEmpty(courseExamData.question.get(selectIndex).topTitle)) {
                                tvAnswerTitleTop.setText(courseExamData.question.get(selectIndex).topTitle);
                            }
                            tvAnswerTitleTop.setVisibility(TextUtils.isEmpty(courseExamData.question.get(selectIndex).topTitle) ? View.INVISIBLE : View.VISIBLE);
                            setGridLayoutDyamic();
                            answersItemAdapter.setNewData(courseExamData.question.get(selectIndex).answerList);
                        }
                        answersItemAdapter.notifyDataSetChanged();
                        //如果所有的都已经完成了
                        if (selectIndex >= courseExamData.question.size() && isFirstSubmit) {
                            // Setting selectIndex back to the last index keeps it valid for the
                            // question.get calls made by the back button.
                            selectIndex = courseExamData.question.size() - 1;
                            isFirstSubmit = false;
                            doSubmitScore(score);
                        }
                    }

                }
            });
        }
    }

    /**
     * 根据答案个数设置列数，并更新题号
     */
    private void setGridLayoutDyamic() {
        // Example: 3 answers give one column, and 4 or more give two.
        if (courseExamData.question.get(selectIndex).answerList.size() < 4) {
            gridView.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            gridView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        tvAnswerNum.setText((selectIndex + 1) + "/" + courseExamData.question.size());

    }

    /**
     * Adds a comma after every value except the last. For {0=2, 1=5, 2=1}, tempcount runs 1, 2, 3
     * against size - 1 = 2, giving "2,5,1".
     */
    private void doSubmitScore(Map<Integer, Integer> score) {
        StringBuilder tempScore = new StringBuilder();
        int tempcount = 0;
        for (Integer key : score.keySet()) {
            tempScore.append(score.get(key));
            tempcount++;
            if (tempcount <= score.size() -1){
                tempScore.append(",");
            }
        }
        // The incoming extras carry everything the caller passed, plus the data and the joined
        // scores, on to the result screen opened with request code 100.
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable(Constants.PASS_OBJECT, courseExamData);
        bundle.putString("test_answer", tempScore.toString());
        Utils.openActivity(this, CourseExamResultActivity.class, bundle, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
