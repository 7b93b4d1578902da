package ddzx.com.three_lib;

import static com.galdero.k12assistant.AppTests.await;
import static com.galdero.k12assistant.AppTests.freshInstall;
import static com.galdero.k12assistant.AppTests.mainScreen;
import static com.galdero.k12assistant.AppTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ddzx.com.three_lib.activities.CourseExamActivity;
import ddzx.com.three_lib.activities.CourseExamListActivity;
import ddzx.com.three_lib.activities.CourseExamResultActivity;
import ddzx.com.three_lib.activities.CourseExamTest3Activity;
import ddzx.com.three_lib.activities.CourseExamTestActivity;
import ddzx.com.three_lib.activities.TestMySelfActivity;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Scale tests and course exams (J17–J19), subject-selection lookup (J20), majors by score (J21). */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {
    @Before
    public void setUp() {
        freshInstall();
        mainScreen();
    }

    /** The number of rows a list shows once its data has arrived. */
    private static int rows(RecyclerView list) {
        layout(list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    /** The row at position, laid out on the screen. */
    private static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        return row.itemView;
    }

    /** Taps the row at position, as a finger on the screen would. */
    private static View tap(RecyclerView list, int position) {
        View row = row(list, position);
        assertTrue(row.performClick());
        return row;
    }

    /** A finger's tap: a view that is not clickable takes none. */
    private static void tap(View view) {
        if (view.isClickable()) {
            view.performClick();
        }
    }

    /** The course exam's intro screen as the library's caller starts it. */
    private static CourseExamActivity exam(String id) {
        ThemeCourseItem item = new ThemeCourseItem();
        item.upload_id = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseExamActivity.class)
                .putExtra(Constants.PASS_OBJECT, item);
        CourseExamActivity intro = Robolectric.buildActivity(CourseExamActivity.class, intent).setup().get();
        TextView content = intro.findViewById(R.id.contentTxt);
        await(() -> content.getText().length() > 0);
        return intro;
    }

    private static String fetch(String url) throws Exception {
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void selfTestAnsweredIntoItsReport() throws Exception {
        ThreeLibUtils.startTestLiangbiao();
        TestMySelfActivity zones = next(TestMySelfActivity.class);
        RecyclerView zoneList = zones.findViewById(R.id.recyle_view);
        await(() -> rows(zoneList) == 4);
        tap(zoneList, 0);
        TestMySelfActivity tests = next(TestMySelfActivity.class);
        RecyclerView testList = tests.findViewById(R.id.recyle_view);
        await(() -> rows(testList) >= 1);
        tap(testList, 0);
        CourseExamActivity intro = next(CourseExamActivity.class);
        TextView content = intro.findViewById(R.id.contentTxt);
        await(() -> content.getText().toString().startsWith("霍兰德"));
        intro.findViewById(R.id.testTxt).performClick();
        CourseExamTestActivity test = next(CourseExamTestActivity.class);
        RecyclerView answers = test.findViewById(R.id.gridView);
        TextView number = test.findViewById(R.id.tv_answer_num);
        for (int i = 0; i < 12; i++) {
            assertEquals((i + 1) + "/12", number.getText().toString());
            tap(answers, i < 2 ? 0 : 2);
        }
        CourseExamResultActivity result = next(CourseExamResultActivity.class);
        WebView page = result.findViewById(R.id.webview);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String report = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(report, report.contains("你的突出特点：现实型"));
    }

    /**
     * A ranking exam: in each group every row takes one column and blocks it for the others; Next
     * (提交 on the last group) takes no tap before the group is complete.
     */
    @Test
    public void rankingExamSubmitsOnlyCompleteGroups() throws Exception {
        exam("301").findViewById(R.id.testTxt).performClick();
        CourseExamTest3Activity test = next(CourseExamTest3Activity.class);
        RecyclerView groups = test.findViewById(R.id.recycle);
        TextView counts = test.findViewById(R.id.tv_counts_tips);
        TextView nextButton = test.findViewById(R.id.tv_next_action);
        for (int group = 1; group <= 3; group++) {
            tap(nextButton);
            assertEquals(group + "/3", counts.getText().toString());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            for (int row = 0; row < 3; row++) {
                RecyclerView columns = row(groups, row).findViewById(R.id.tag_recycle);
                tap(columns, row);
            }
            tap(nextButton);
        }
        CourseExamResultActivity result = next(CourseExamResultActivity.class);
        assertEquals("3,2,1,0,3,2,1,0,3,2,1,0", result.getIntent().getStringExtra("test_answer"));
        WebView page = result.findViewById(R.id.webview);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String report = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(report, report.contains("你的突出特点：成就导向"));
    }

    /** The reports of a course, latest first; a report opens in the result screen. */
    @Test
    public void pastReportsOfACourse() throws Exception {
        exam("201").findViewById(R.id.testReportLayout).performClick();
        CourseExamListActivity list = next(CourseExamListActivity.class);
        RecyclerView reports = list.findViewById(R.id.recycle);
        await(() -> rows(reports) >= 1);
        TextView title = tap(reports, 0).findViewById(R.id.type_txt);
        assertEquals("学习动力自评量表", title.getText().toString());
        CourseExamResultActivity result = next(CourseExamResultActivity.class);
        WebView page = result.findViewById(R.id.webview);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        String report = fetch(shadowOf(page).getLastLoadedUrl());
        assertTrue(report, report.contains("总分：<b>25</b>"));
    }
}
