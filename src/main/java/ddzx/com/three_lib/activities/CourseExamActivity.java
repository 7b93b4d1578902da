/*
 * Introduces one theme-course test: it reads the course item passed in the intent, fetches the
 * test data for that item's upload_id, and shows its picture, description and title. The test
 * button chooses a test screen by the data's type, and that screen is started for a result so that
 * finishing the test with RESULT_OK also closes this page. A second button lists the reports for
 * the same course item.
 */
package ddzx.com.three_lib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.beas.CollegeResponse;
import ddzx.com.three_lib.beas.CourseExamData;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.liseners.PerfectClickListener;
import ddzx.com.three_lib.utils.GUtils;
import ddzx.com.three_lib.utils.NewsCallback;
import ddzx.com.three_lib.utils.SystemUtils;
import ddzx.com.three_lib.utils.Utils;

import java.util.HashMap;

/**
 * 课程专题测试
 */

public class CourseExamActivity extends BaseActivity {
    ImageView infoImg;
    TextView contentTxt;
    TextView testTxt;
    LinearLayout testReportLayout;
    private ThemeCourseItem themeCourseItem;
    /**
     * Request code tying the test screen's result back to onActivityResult.
     */
    private static final int FINISH_COURSE_EXAM = 100;
    private CourseExamData courseExamData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_exam);
        infoImg = getView(R.id.infoImg);
        contentTxt = getView(R.id.contentTxt);
        testTxt = getView(R.id.testTxt);
        testReportLayout = getView(R.id.testReportLayout);
        // The course item is required here; its title is used at once and its upload_id keys the
        // data request.
        themeCourseItem = (ThemeCourseItem) getIntent().getSerializableExtra(Constants.PASS_OBJECT);
        if (!TextUtils.isEmpty(themeCourseItem.title)) setTitle(themeCourseItem.title);
        testTxt.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Taps do nothing until the data has arrived with at least one question in either
                // question list.
                if (courseExamData != null && ((courseExamData.question != null && courseExamData.question.size() > 0)
                        || (courseExamData.question_type3 != null && courseExamData.question_type3.size() > 0))) {
                    Bundle bundle = new Bundle();
                    // The upload id is copied onto the test data so the test screen gets it inside
                    // the same object.
                    courseExamData.uploadId = themeCourseItem.upload_id;
                    bundle.putSerializable(Constants.PASS_OBJECT, courseExamData);
                    // Types 1 and 2 share one test screen and type 3 uses another; any other type
                    // opens nothing.
                    if (courseExamData.type == 1 || courseExamData.type == 2) {
                        Utils.openActivity(CourseExamActivity.this, CourseExamTestActivity.class, bundle, FINISH_COURSE_EXAM);
                    } else if (courseExamData.type == 3) {
                        Utils.openActivity(CourseExamActivity.this, CourseExamTest3Activity.class, bundle, FINISH_COURSE_EXAM);
                    }
                }

            }
        });
        testReportLayout.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (themeCourseItem != null) {
                    Bundle bundle = new Bundle();
                    // The report list gets the same course item, not the fetched test data.
                    bundle.putSerializable(Constants.PASS_OBJECT, themeCourseItem);
                    Utils.openActivity(CourseExamActivity.this, CourseExamListActivity.class, bundle);
                }
            }
        });
        getCourseExam();
    }

    //获取课程测试题
    private void getCourseExam() {
        HashMap<String, String> params = new HashMap<>();
        // The request is keyed by the course item's upload_id, with type fixed to "1".
        params.put("type_id", String.valueOf(themeCourseItem.upload_id));
        params.put("type", "1");
        OkGo.<CollegeResponse<CourseExamData>>post(Constants.Net.NEW_QUESTION_GETINFO).cacheMode(
                CacheMode.NO_CACHE).params(Utils.getParams(params)).execute(new NewsCallback<CollegeResponse<CourseExamData>>() {
            @Override
            public void onSuccess(Response<CollegeResponse<CourseExamData>> response) {
                // The reply is kept in the field because the test button reads it later; a null
                // payload leaves the page as first drawn.
                courseExamData = response.body().data;
                if (courseExamData != null) initData(courseExamData);
            }

            @Override
            public void onError(Response response) {
                SystemUtils.showShort(Utils.toastInfo(response));
            }
        });
    }

    private void initData(CourseExamData courseExamData) {
        // The picture is loaded only while the activity is alive, since the reply can arrive after
        // it has been destroyed.
        if (!TextUtils.isEmpty(courseExamData.descPic) && infoImg != null && !isDestroyed())
            GUtils.display(this, courseExamData.descPic, infoImg, 30);
        infoImg.setLayoutParams(Utils.getLayoutParamsAD());
        if (!TextUtils.isEmpty(courseExamData.desc)) contentTxt.setText(courseExamData.desc);
        // A title from the test data takes the place of the course item's title set in onCreate.
        if (!TextUtils.isEmpty(this.courseExamData.title)) tvTittle.setText(this.courseExamData.title);
        if (!TextUtils.isEmpty(courseExamData.title)) setTitle(courseExamData.title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the test screen closes this page; backing out of the test
        // leaves it open.
        if (requestCode == FINISH_COURSE_EXAM && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
