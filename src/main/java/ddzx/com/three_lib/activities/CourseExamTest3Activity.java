/*
 * Runs a matching-grid exam: each group in question_type3 is a grid of rows (questions) by columns
 * (answers), and the groups are shown one at a time in a RecyclerView. Clicking a cell claims that
 * column for the row and blocks the same column in every other row. When the clicked row has all
 * but one of its cells selected, the next button turns green and becomes clickable. The flags on
 * courseExamData (isSelected, isUsed and score) drive the adapter's display and are also what
 * parseScore reads. After the last group, the column scores go as one comma-separated string to
 * CourseExamResultActivity, and a RESULT_OK from that screen is passed back to this screen's
 * caller.
 */
package ddzx.com.three_lib.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.adapters.CourseTestType3Adapter;
import ddzx.com.three_lib.beas.CourseExamData;
import ddzx.com.three_lib.beas.CourseExamQuestion;
import ddzx.com.three_lib.beas.CourseExamQuestionAnswer;
import ddzx.com.three_lib.beas.CourseExamQuestionNew;
import ddzx.com.three_lib.liseners.CourseClickPositionLisener;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 本界面正常情况下不是走的courseExamData.question，而是courseExamData.question_type3
 */
public class CourseExamTest3Activity extends BaseActivity {

    TextView tvCountsTips;
    RecyclerView recycle;
    TextView tvResetAction;
    TextView tvNextAction;
    /**
     * Clicks and reset change its answer flags in place, and the same object is put into the
     * bundle for the result screen.
     */
    private CourseExamData courseExamData;
    /**
     * Index of the group on screen; only the next button changes it, and only forward.
     */
    private int currentPosition;
    private CourseTestType3Adapter courseTestType3Adapter;
    /**
     * Optional id from the intent, passed to the result screen only when it is non-empty.
     */
    private String lessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exam_test3);
        tvCountsTips = getView(R.id.tv_counts_tips);
        recycle = getView(R.id.recycle);
        tvResetAction = getView(R.id.tv_reset_action);
        tvNextAction = getView(R.id.tv_next_action);
        showContentView();
        lessionId = getIntent().getStringExtra(Constants.PASS_STRING);
        courseExamData = (CourseExamData) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        if (null != courseExamData && !TextUtils.isEmpty(courseExamData.title)) {
            tvTittle.setText(courseExamData.title);
        }
        tvNextAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the last group this button moves forward and is disabled again, so the
                // new group must be filled in before it can be pressed. On the last group it
                // uploads instead.
                if (currentPosition < courseExamData.question_type3.size() - 1) {
                    tvNextAction.setClickable(false);
                    tvNextAction.setBackground(getResources().getDrawable(R.drawable.normal_submit_btn_gray_deep));
                    currentPosition++;
                    updateAnaswers(currentPosition);
                } else {
                    doUploadScore();
                }
            }
        });
        tvResetAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAction();
            }
        });
        // With no data or no groups the screen closes at once; otherwise the button starts
        // disabled and group 0 is shown.
        if (null != courseExamData && null != courseExamData.question_type3 && courseExamData.question_type3.size() > 0) {
            recycle.setLayoutManager(new LinearLayoutManager(this));
            tvNextAction.setClickable(false);
            updateAnaswers(0);
        } else {
            finish();
        }
    }

    /**
     * Builds the counter text and a new adapter for the group at position. The click listener
     * captures position, so each adapter only changes its own group.
     */
    private void updateAnaswers(int position) {
        tvCountsTips.setText((position + 1) + "/" + courseExamData.question_type3.size());
        // On the last group the button becomes submit, clickable once the group is complete.
        if (position + 1 == courseExamData.question_type3.size()) {
            tvNextAction.setText("提交");
        }
        courseTestType3Adapter = new CourseTestType3Adapter(R.layout.adapter_test_new_type3, courseExamData.question_type3.get(position).list, position,new CourseClickPositionLisener() {
            @Override
            public void clickPosion(int poisition, int childpostion) {
                //如果该行除一项外都已选中，则不进行操作
                if (getSelectdCount(courseTestType3Adapter.getData().get(poisition)) == courseExamData.question_type3.get(position).list.get(poisition).answerList.size() - 1) {
                    return;
                }
                //如果该行已经有选中的，则不进行操作
                boolean hasSelected = false;
                // Cells with isUsed are blocks placed by other rows, so only a cell picked in this
                // row counts here; each row can claim at most one column.
                for (CourseExamQuestionAnswer data : courseExamData.question_type3.get(position).list.get(poisition).answerList) {
                    if (data.isSelected && !data.isUsed){
                        hasSelected = true;
                    }
                }
                if (hasSelected){
                    return;
                }
                //当前点击的如果没有被选中或使用，则选中当前的，并且标记其他行同一列为已经被使用
                if (courseExamData.question_type3.get(position).list.get(poisition).answerList.get(childpostion).isSelected ||
                        courseExamData.question_type3.get(position).list.get(poisition).answerList.get(childpostion).isUsed){
                    return;
                }
                for (CourseExamQuestionAnswer data : courseExamData.question_type3.get(position).list.get(poisition).answerList) {
                    if (!data.isSelected) {
                        data.isSelected = false;
                    }
                }
                // Example with a 3x3 grid: clicking row 0, column 1 selects that cell and marks
                // column 1 in rows 1 and 2 as selected and used. Row 0 then has 1 of the 2
                // selections it needs, so the button stays disabled.
                courseExamData.question_type3.get(position).list.get(poisition).answerList.get(childpostion).isSelected = true;
                if (courseExamData.question_type3.get(position).list.get(poisition).answerList.get(childpostion).isSelected){
                    for (int i = 0; i < courseExamData.question_type3.get(position).list.size(); i++) {
                        // Cells in other rows that are already selected or used are left as they
                        // are, so an earlier block is never overwritten.
                        if (i != poisition && !courseExamData.question_type3.get(position).list.get(i).answerList.get(childpostion).isSelected && !courseExamData.question_type3.get(position).list.get(i).answerList.get(childpostion).isUsed){
                            courseExamData.question_type3.get(position).list.get(i).answerList.get(childpostion).isSelected = true;
                            courseExamData.question_type3.get(position).list.get(i).answerList.get(childpostion).isUsed = true;
                        }
                    }
                }
                // The picked cell stores the row's question_answer; parseScore later reads it as
                // the score for this column.
                courseExamData.question_type3.get(position).list.get(poisition).answerList.get(childpostion).score = courseExamData.question_type3.get(position).list.get(poisition).question_answer;
                courseTestType3Adapter.notifyDataSetChanged();
                // Continuing the example, clicking row 1, column 0 gives row 1 two selected cells
                // (its own pick and the column 1 block). That equals 3 - 1, so the button turns
                // green. Only the clicked row is checked.
                if (getSelectdCount(courseTestType3Adapter.getData().get(poisition)) == courseExamData.question_type3.get(position).list.get(poisition).answerList.size() - 1) {
                    tvNextAction.setBackground(getResources().getDrawable(R.drawable.normal_submit_btn_green));
                    tvNextAction.setClickable(true);
                }else{
                    tvNextAction.setClickable(false);
                    tvNextAction.setBackground(getResources().getDrawable(R.drawable.normal_submit_btn_gray_deep));
                }
            }
        });
        recycle.setAdapter(courseTestType3Adapter);
    }

    /**
     * Clears every flag in the current group only, so the grid can be filled in again. Stored
     * score values are kept, but parseScore ignores them until their cell is picked again.
     */
    private void resetAction() {
        for (CourseExamQuestion question : courseExamData.question_type3.get(currentPosition).list) {
            for (CourseExamQuestionAnswer answer : question.answerList) {
                answer.isUsed = false;
                answer.isSelected = false;
            }
        }
        tvNextAction.setClickable(false);
        tvNextAction.setBackground(getResources().getDrawable(R.drawable.normal_submit_btn_gray));
        courseTestType3Adapter.notifyDataSetChanged();
    }

    /**
     * Counts the selected cells in a row, including cells blocked by other rows' picks.
     */
    private int getSelectdCount(CourseExamQuestion data) {
        int count = 0;
        for (CourseExamQuestionAnswer answer : data.answerList) {
            if (answer.isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Joins the column scores of all groups in order, so [4, 2, 5] becomes "4,2,5". It adds them,
     * the data and lessionId to the incoming intent's extras, then opens the result screen with
     * request code 100.
     */
    private void doUploadScore() {
        List<Integer> scores = parseScore(courseExamData.question_type3);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < scores.size(); i++) {
            result.append(scores.get(i));
            if (i < scores.size() - 1) {
                result.append(",");
            }
        }
        Bundle bundle = getIntent().getExtras();
        bundle.putSerializable(Constants.PASS_OBJECT, courseExamData);
        if (!TextUtils.isEmpty(lessionId)) {
            bundle.putString(Constants.PASS_STRING, lessionId);
        }
        bundle.putString("test_answer", result.toString());
        Utils.openActivity(this,CourseExamResultActivity.class,bundle,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the result screen opened with request code 100 closes this screen
        // and reports success to its caller.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Flattens every group into one list with one entry per column, group after group.
     */
    private List<Integer> parseScore(List<CourseExamQuestionNew> listData) {
        List<Integer> scores = new ArrayList<>();
        for (CourseExamQuestionNew courseExamQuestionNew : listData) {
            // For every group, the array is sized by the column count of the first row of the
            // first group.
            Integer[] columnScores = new Integer[listData.get(0).list.get(0).answerList.size()];
            for (CourseExamQuestion question : courseExamQuestionNew.list) {
                for (int j = 0; j < question.answerList.size(); j++) {
                    // Only unblocked picks carry a score. columnScores[j] is the score of the row
                    // that claimed column j.
                    if (question.answerList.get(j).isSelected && !question.answerList.get(j).isUsed) {
                        columnScores[j] = question.answerList.get(j).score;
                    }
                }
            }
            //第一个未作答的位置填入默认分数
            boolean isHaved = false;
            // Example: columns [3, null, 5] become [3, default_score, 5]. Only the first empty
            // column is filled; any later empty columns stay null.
            for (int i = 0; i < columnScores.length; i++) {
                if (columnScores[i] == null && !isHaved) {
                    columnScores[i] = courseExamData.default_score;
                    isHaved = true;
                }
            }
            scores.addAll(Arrays.asList(columnScores));
        }
        return scores;
    }
}
