/*
 * Runs a multiple-choice assessment one question at a time: it fetches the question set for the id
 * passed in the intent, shows the current question's answers in a grid, and records the chosen
 * answer's score under that question's index. Each answer click stores a score and advances
 * selectIndex. Once selectIndex equals the question count, the bottom button stops stepping back
 * and submits instead. Submitting joins the scores in question order into a comma string and saves
 * it in shared preferences under the assessment id. For ChooseCorseCpActivity.cpIds[1] it then
 * opens a score-entry screen; for any other id it resets and loads cpIds[1]. hasDoTest decides
 * whether leaving asks for confirmation.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.adapters.AnswersItemAdapter;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CourseExamData;
import ddzx.com.three_lib.beas.CourseExamQuestionAnswer;
import ddzx.com.three_lib.beas.CourseExamResult;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.Kutils;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class CourseCpTestActivity extends BaseActivity {


    TextView tvAnswerTitleTop;
    TextView tvAnswerNum;
    TextView tvAnswerTitle;
    RecyclerView gridView;
    TextView tvGoPreitem;
    private CourseExamData courseExamData;
    /**
     * Index of the question on screen; it equals question.size() once the last question has been
     * answered, which is the "all answered" state both click handlers test for.
     */
    private int selectIndex = 0;
    private AnswersItemAdapter answersItemAdapter;
    /**
     * Makes the button relabel at the end happen once per assessment; doSubmitScore sets it back
     * to true before loading the next assessment.
     */
    private boolean isFirstSubmit = true;
    private String cpId;
    /**
     * TreeMap keyed by question index, so doSubmitScore reads scores in ascending question order;
     * answering a question again overwrites its entry instead of adding one.
     */
    Map<Integer, Integer> score = new TreeMap<>();
    /**
     * Set by the first answer click and not cleared afterwards, even when the next assessment
     * loads; checkShowTips uses it to decide whether leaving needs confirmation.
     */
    private boolean hasDoTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exam_test);
        tvAnswerTitleTop = findViewById(R.id.tv_answer_title_top);
        tvAnswerNum = findViewById(R.id.tv_answer_num);
        tvAnswerTitle = findViewById(R.id.tv_answer_title);
        gridView = findViewById(R.id.gridView);
        tvGoPreitem = findViewById(R.id.tv_go_preitem);
        tvGoPreitem.setTextColor(getResources().getColor(R.color.white));
        tvGoPreitem.setBackground(getResources().getDrawable(Utils.getThemeBackagroudPressDrawable()));
        tvGoPreitem.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (selectIndex > 0) {
                    // In the all-answered state the same button submits the scores instead of
                    // going back a question.
                    if (selectIndex == courseExamData.question.size()) {
                        doSubmitScore(score);
                        return;
                    }
                    // Stepping back keeps the scores already stored for later questions; they are
                    // overwritten only if those questions are answered again.
                    selectIndex--;
                    setGridLayoutDyamic();
                    answersItemAdapter.setNewData(courseExamData.question.get(selectIndex).answerList);
                    tvAnswerTitle.setText(courseExamData.question.get(selectIndex).title);
                    // topTitle is replaced only when the question has one, so otherwise the
                    // previous question's top title stays on screen.
                    if (!TextUtils.isEmpty(courseExamData.question.get(selectIndex).topTitle)) {
                        tvAnswerTitleTop.setText(courseExamData.question.get(selectIndex).topTitle);
                    }
                    answersItemAdapter.notifyDataSetChanged();
                } else {
                    SystemUtils.showShort("已返回到第一题");
                }
            }
        });
        cpId = getIntent().getStringExtra(Constants.PASS_STRING);
        // Without an assessment id nothing can be fetched; the return skips the request and the
        // listener setup.
        if (TextUtils.isEmpty(cpId)) {
            finish();
            return;
        }
        // The request is started before the adapter exists; initData uses the adapter, so this
        // relies on the response callback running after onCreate has finished.
        getCpDetail();
        answersItemAdapter = new AnswersItemAdapter(R.layout.adapter_answer_layout, new ArrayList<>());
        answersItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hasDoTest = true;
                // Normal answering path. Example with 3 questions: answering index 2 stores
                // score[2] and moves selectIndex to 3, so the check at 108 fails, the grid keeps
                // the last question's answers, and the check at 117 relabels the button.
                if (selectIndex < courseExamData.question.size()) {
                    score.put(selectIndex, courseExamData.question.get(selectIndex).answerList.get(position).score);
                    // Clears every option first, so only the tapped answer shows as selected.
                    for (CourseExamQuestionAnswer courseExamQuestionAnswer : courseExamData.question.get(selectIndex).answerList) {
                        courseExamQuestionAnswer.isSelected = false;
                    }
                    courseExamData.question.get(selectIndex).answerList.get(position).isSelected = true;
                    if (selectIndex < courseExamData.question.size())
                        selectIndex++;
                    if (selectIndex <= courseExamData.question.size() - 1) {
                        tvAnswerTitle.setText(courseExamData.question.get(selectIndex).title);
                        if (!TextUtils.isEmpty(courseExamData.question.get(selectIndex).topTitle)) {
                            tvAnswerTitleTop.setText(courseExamData.question.get(selectIndex).topTitle);
                        }
                        setGridLayoutDyamic();
                        answersItemAdapter.setNewData(courseExamData.question.get(selectIndex).answerList);
                    }
                    answersItemAdapter.notifyDataSetChanged();
                    if (selectIndex >= courseExamData.question.size() && isFirstSubmit) {
                        isFirstSubmit = false;
                        // The label reads "next assessment" when this is cpIds[0] and "go to score
                        // import" otherwise, matching the branch doSubmitScore will take.
                        if (!TextUtils.isEmpty(cpId) && cpId.equals(ChooseCorseCpActivity.cpIds[0])) {
                            tvGoPreitem.setText("进入下一个测评");
                        } else {
                            tvGoPreitem.setText("进入成绩导入");
                        }
                        tvGoPreitem.setTextColor(getResources().getColor(R.color.white));
                        tvGoPreitem.setBackground(getResources().getDrawable(Utils.getSmallCornerBg()));
                    }
                } else {
                    // After the last question, a tap re-answers that final question (index
                    // selectIndex - 1) without moving on.
                    if (selectIndex == courseExamData.question.size()) {
                        score.put(selectIndex - 1, courseExamData.question.get(selectIndex - 1).answerList.get(position).score);
                        for (CourseExamQuestionAnswer courseExamQuestionAnswer : courseExamData.question.get(selectIndex - 1).answerList) {
                            courseExamQuestionAnswer.isSelected = false;
                        }
                        courseExamData.question.get(selectIndex - 1).answerList.get(position).isSelected = true;
                        answersItemAdapter.setNewData(courseExamData.question.get(selectIndex - 1).answerList);
                    }
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkShowTips();
            }
        });
    }

    /**
     * Posts type_id set to the current cpId and type "1", then stores the returned data and draws
     * its first question. Both success and error hide the loading bar.
     */
    private void getCpDetail() {
        showLoadingBar();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("type_id", cpId);
        parmas.put("type", "1");
        OkGo.<CollegeResponse<CourseExamData>>post(Constants.Net.NEW_QUESTION_GETINFO).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(parmas)).execute(new NewsCallback<CollegeResponse<CourseExamData>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CourseExamData>> response) {
                courseExamData = response.body().data;
                initData(courseExamData);
                dismissLoadingBar();
            }

            @Override
            public void onError(Response response) {
                dismissLoadingBar();
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    /**
     * Reads question.get(selectIndex), so it expects at least one question and selectIndex reset
     * to 0 before a reload; the adapter is set on the grid again on every load.
     */
    private void initData(CourseExamData courseExamData) {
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
        answersItemAdapter.setNewData(courseExamData.question.get(selectIndex).answerList);
        setGridLayoutDyamic();
        gridView.setAdapter(answersItemAdapter);
        tvAnswerNum.setText((selectIndex + 1) + "/" + courseExamData.question.size());
    }

    /**
     * Fewer than 4 answers give a single column and 4 or more give two columns; for example, 3
     * answers use one column and 6 use two. The counter is 1-based, e.g. selectIndex 0 of 10 shows
     * "1/10". The caller must keep selectIndex below the question count, because the first line
     * reads that question.
     */
    private void setGridLayoutDyamic() {
        if (courseExamData.question.get(selectIndex).answerList.size() < 4) {
            gridView.setLayoutManager(new GridLayoutManager(this, 1));
        } else {
            gridView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        tvAnswerNum.setText((selectIndex + 1) + "/" + courseExamData.question.size());
        // Outside the all-answered state the button goes back to its "previous question" text and
        // colours, undoing the submit styling.
        if (selectIndex != courseExamData.question.size()) {
            tvGoPreitem.setText("上一题");
            tvGoPreitem.setTextColor(getResources().getColor(Utils.getThemeColor()));
            tvGoPreitem.setBackground(getResources().getDrawable(Utils.getThemeBackagroudPressDrawable()));
        }
    }

    /**
     * Joins values with a comma after all but the last: tag counts appended values, and a comma
     * follows while tag is below size. Example: {0:3, 1:5, 2:1} gives "3,5,1".
     */
    private void doSubmitScore(Map<Integer, Integer> score) {
        StringBuilder scoreStr = new StringBuilder();
        int tag = 0;
        for (Integer key : score.keySet()) {
            scoreStr.append(score.get(key));
            tag++;
            if (tag <= score.size() - 1) {
                scoreStr.append(",");
            }
        }
        // Scores are stored under the assessment id itself, so each assessment keeps its own entry
        // and a later run overwrites it.
        SPUtils.getInstance().put(cpId, scoreStr.toString());
        if (cpId.equals(ChooseCorseCpActivity.cpIds[1])) {
            //成绩导入 结束本页
            if (Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER) {
                ActivityUtils.startActivity(FillScoreLmActivity.class);
            } else
                ActivityUtils.startActivity(FillScoreActivity.class);
            finish();
        } else {
            // The parameter is the same map as the field, so clearing it empties the stored scores
            // before the second assessment loads.
            selectIndex = 0;
            isFirstSubmit = true;
            score.clear();
            cpId = ChooseCorseCpActivity.cpIds[1];
            getCpDetail();
            return;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes RESULT_OK back to whoever started this screen when request 100 succeeds, then
        // closes.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Posts the answer string under the data's uploadId. On success it copies the assessment type
     * onto the result and finishes with RESULT_OK; on error it only shows a toast.
     */
    private void submitTestResult(String tag, String answer) {
        Map<String, String> params = new HashMap<>();
        params.put("type_id", String.valueOf(courseExamData.uploadId));
        params.put("answer", answer);
        OkGo.<CollegeResponse<CourseExamResult>>post(Constants.Net.EVALUATE_ADDINFO).cacheMode(CacheMode.NO_CACHE).params(Utils.getParams(params)).execute(new NewsCallback<CollegeResponse<CourseExamResult>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CourseExamResult>> response) {
                CourseExamResult courseExamResult = response.body().data;
                courseExamResult.type = courseExamData.type;//赋值 测评类型
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    @Override
    public void onBackPressed() {
        checkShowTips();
    }

    /**
     * Confirmation is asked only after at least one answer. The other branch calls
     * super.onBackPressed directly, bypassing this class's override and its own check.
     */
    private void checkShowTips() {
        if (hasDoTest) {
            showDialogTips();
        } else {
            super.onBackPressed();
        }
    }

    /*
    展示返回提示弹窗
     */
    private void showDialogTips() {
        // The message warns that results are not kept after leaving. The positive button finishes
        // the screen, and the negative one only closes the dialog.
        Kutils.showDialoTwoButton("温馨提示", "返回后测试结果不保留", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        break;
                }
            }
        });
    }
}
