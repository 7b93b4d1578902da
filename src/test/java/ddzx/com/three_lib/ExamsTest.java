package ddzx.com.three_lib;

import static com.galdero.k12assistant.AppTests.answer;
import static com.galdero.k12assistant.AppTests.await;
import static com.galdero.k12assistant.AppTests.freshInstall;
import static com.galdero.k12assistant.AppTests.mainScreen;
import static com.galdero.k12assistant.AppTests.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdero.k12assistant.AppTests;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ddzx.com.three_lib.activities.CourseExamActivity;
import ddzx.com.three_lib.activities.CourseExamListActivity;
import ddzx.com.three_lib.activities.CourseExamResultActivity;
import ddzx.com.three_lib.activities.CourseExamTest3Activity;
import ddzx.com.three_lib.activities.CourseExamTestActivity;
import ddzx.com.three_lib.activities.SearchChooseCourseNewActivity;
import ddzx.com.three_lib.activities.SearchCollegeByMojorActivity;
import ddzx.com.three_lib.activities.SearchCollegeNewActivity;
import ddzx.com.three_lib.activities.TestMySelfActivity;
import ddzx.com.three_lib.activities.VollenteerResultMajorActivity;
import ddzx.com.three_lib.activities.WillMajorForCollegeActivity;
import ddzx.com.three_lib.adapters.AdapterTextSubjectsAdapter;
import ddzx.com.three_lib.adapters.AdapterWillMajorAdapter;
import ddzx.com.three_lib.adapters.AdapterWillResultMajor;
import ddzx.com.three_lib.adapters.AdapterWillSelectAdapter;
import ddzx.com.three_lib.adapters.ChooseLimitAdapter;
import ddzx.com.three_lib.adapters.CollegeItemNewAdapter;
import ddzx.com.three_lib.adapters.MajorChooseNewAdapter;
import ddzx.com.three_lib.adapters.MajorTypeAdapter;
import ddzx.com.three_lib.beas.ElectvityProviceRegionSubject;
import ddzx.com.three_lib.beas.MajorTypeInfo;
import ddzx.com.three_lib.beas.MultWillResultMajor;
import ddzx.com.three_lib.beas.SearchChooseCourseInfo;
import ddzx.com.three_lib.beas.SearchWillCondition;
import ddzx.com.three_lib.beas.SimpleKV;
import ddzx.com.three_lib.beas.ThemeCourseItem;
import ddzx.com.three_lib.beas.WillMajorDataList;
import ddzx.com.three_lib.utils.ThreeLibUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Scale tests and course exams (J17–J19), subject-selection lookup (J20), majors by score (J21). */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {
    /**
     * Kept so tearDown can put it back after a test swaps in another client.
     */
    private OkHttpClient client;

    @Before
    public void setUp() {
        freshInstall();
        mainScreen();
        client = OkGo.getInstance().getOkHttpClient();
    }

    @After
    public void tearDown() {
        AppTests.settle();
        // Restored after settling, so no pending call runs on the swapped client.
        OkGo.getInstance().setOkHttpClient(client);
    }

    /** The number of rows a list shows once its data has arrived. */
    private static int rows(RecyclerView list) {
        // Laid out first so the rows counted are also bound and can be tapped.
        layout(list);
        // A list without an adapter counts as empty.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static void layout(View view) {
        // A fixed 1080 by 8000 frame, tall enough for every row to be laid out; rows outside it
        // would have no holder.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    /** The row at position, laid out on the screen. */
    private static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row was not laid out.
        assertNotNull("row " + position, row);
        return row.itemView;
    }

    /** Taps the row at position, as a finger on the screen would. */
    private static View tap(RecyclerView list, int position) {
        View row = row(list, position);
        // performClick is true only when a click listener ran, so a row without one fails here.
        assertTrue(row.performClick());
        return row;
    }

    /** A finger's tap: a view that is not clickable takes none. */
    private static void tap(View view) {
        // The ranking test relies on this: Next is not clickable until its group is complete.
        if (view.isClickable()) {
            view.performClick();
        }
    }

    /** The course exam's intro screen as the library's caller starts it, before the exam has arrived. */
    private static CourseExamActivity intro(String id) {
        ThemeCourseItem item = new ThemeCourseItem();
        item.upload_id = id;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseExamActivity.class)
                .putExtra(Constants.PASS_OBJECT, item);
        // setup runs create, start and resume, so the exam request starts here.
        return Robolectric.buildActivity(CourseExamActivity.class, intent).setup().get();
    }

    /** The course exam's intro screen once its exam has arrived. */
    private static CourseExamActivity exam(String id) {
        CourseExamActivity intro = intro(id);
        TextView content = intro.findViewById(R.id.contentTxt);
        // Text in the content view marks the exam's arrival.
        await(() -> content.getText().length() > 0);
        return intro;
    }

    /** The list under root that shows the given adapter's rows (lists made in code have no id). */
    private static RecyclerView list(View root, Class<?> adapter) {
        // Depth first in child order; the first list of that adapter type is returned.
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the list of that adapter under the activity to show rows, and returns it. */
    private static RecyclerView shown(Activity screen, Class<?> adapter) {
        AtomicReference<RecyclerView> found = new AtomicReference<>();
        await(() -> {
            // Searched afresh on each poll, because the list may be created only after the data
            // arrives.
            found.set(list(screen.getWindow().getDecorView(), adapter));
            return found.get() != null && rows(found.get()) > 0;
        });
        return found.get();
    }

    private static List<String> majors(RecyclerView list) {
        List<String> names = new ArrayList<>();
        ((MajorChooseNewAdapter) list.getAdapter()).getData().forEach(m -> names.add(m.major_name));
        return names;
    }

    /** The text of the library's last toast (one toast it shows again each time), if one was shown. */
    private static String toast() {
        for (Toast shown : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toasts without the library's own view are skipped.
            View tip = shown.getView() == null ? null : shown.getView().findViewById(R.id.tv_tost);
            if (tip != null) {
                return ((TextView) tip).getText().toString();
            }
        }
        return null;
    }

    /** The report page the result screen loads, as its web view gets it from the service. */
    private static String report(CourseExamResultActivity result) throws Exception {
        WebView page = result.findViewById(R.id.webview);
        // Robolectric's web view loads nothing, so the page is fetched here with a plain client.
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        Request request = new Request.Builder().url(shadowOf(page).getLastLoadedUrl()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** 量表测试 from the library's entry: a zone, its test, the questions, the report with its chart. */
    @Test
    public void selfTestAnsweredIntoItsReport() throws Exception {
        ThreeLibUtils.startTestLiangbiao();
        TestMySelfActivity zones = next(TestMySelfActivity.class);
        RecyclerView zoneList = zones.findViewById(R.id.recyle_view);
        // The first screen lists 4 zones; a zone opens the same screen with its tests.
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
        // 12 questions, one tap each; each answer moves to the next question. The counter shows
        // the current question before it is answered.
        for (int i = 0; i < 12; i++) {
            assertEquals((i + 1) + "/12", number.getText().toString());
            // The first two answers take option 0 and the other ten option 2.
            tap(answers, i < 2 ? 0 : 2);
        }
        CourseExamResultActivity result = next(CourseExamResultActivity.class);
        String report = report(result);
        assertTrue(report, report.contains("<span>现实型</span><div class=\"bar\" style=\"width:60%\">")
                && report.contains("你的突出特点：现实型"));
    }

    /**
     * A single-choice scale: 上一题 goes back (not before the first) and a new answer replaces the
     * old one; the sheet goes in question order, and the report's retake opens the test again.
     */
    @Test
    public void scaleAnswersInQuestionOrderAndRetakes() throws Exception {
        exam("201").findViewById(R.id.testTxt).performClick();
        CourseExamTestActivity test = next(CourseExamTestActivity.class);
        RecyclerView answers = test.findViewById(R.id.gridView);
        TextView number = test.findViewById(R.id.tv_answer_num);
        // On the first question 上一题 only toasts.
        test.findViewById(R.id.tv_go_preitem).performClick();
        assertEquals("已返回到第一题", toast());
        tap(answers, 0);
        // Going back to the first question, its new answer replaces the earlier one.
        test.findViewById(R.id.tv_go_preitem).performClick();
        assertEquals("1/8", number.getText().toString());
        tap(answers, 3);
        // Questions 2 to 8, the last of which submits.
        for (int i = 1; i < 8; i++) {
            tap(answers, 1);
        }
        CourseExamResultActivity result = next(CourseExamResultActivity.class);
        // The last answer opens one result screen and nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The sheet is in question order, with the replaced first answer. The report's total is 1
        // + 7 × 3 = 22.
        assertEquals("1,3,3,3,3,3,3,3", result.getIntent().getStringExtra("test_answer"));
        String report = report(result);
        assertTrue(report, report.contains("总分：<b>22</b>") && report.contains("学习动力一般"));

        // The page's retake goes through the bridge it was given as "android"; it is called here
        // as the page would call it.
        Object bridge = shadowOf((WebView) result.findViewById(R.id.webview)).getJavascriptInterface("android");
        Method showTest = bridge.getClass().getMethod("showTest");
        showTest.setAccessible(true);
        showTest.invoke(bridge);
        // Retaking closes the report and opens the test at its first question.
        await(result::isFinishing);
        CourseExamTestActivity again = next(CourseExamTestActivity.class);
        assertEquals("1/8", ((TextView) again.findViewById(R.id.tv_answer_num)).getText().toString());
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
            // Next before any row is filled changes nothing: the counter stays on the group and no
            // screen opens.
            tap(nextButton);
            assertEquals(group + "/3", counts.getText().toString());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            for (int row = 0; row < 3; row++) {
                // Row r takes column r, so no two rows of a group share a column.
                RecyclerView columns = row(groups, row).findViewById(R.id.tag_recycle);
                tap(columns, row);
            }
            // Complete groups move on; the third submits.
            tap(nextButton);
        }
        CourseExamResultActivity result = next(CourseExamResultActivity.class);
        assertEquals("3,2,1,0,3,2,1,0,3,2,1,0", result.getIntent().getStringExtra("test_answer"));
        String report = report(result);
        assertTrue(report, report.contains("你的突出特点：成就导向"));
    }

    /** The reports of a course, latest first; the seed's earliest one opens in the result screen. */
    @Test
    public void pastReportsOfACourse() throws Exception {
        exam("201").findViewById(R.id.testReportLayout).performClick();
        CourseExamListActivity list = next(CourseExamListActivity.class);
        RecyclerView reports = list.findViewById(R.id.recycle);
        await(() -> rows(reports) >= 1);
        // Latest first, so the last row is the seed's earliest report.
        TextView title = tap(reports, rows(reports) - 1).findViewById(R.id.type_txt);
        assertEquals("学习动力自评量表", title.getText().toString());
        CourseExamResultActivity result = next(CourseExamResultActivity.class);
        String report = report(result);
        assertTrue(report, report.contains("总分：<b>25</b>"));
    }

    /** A course the service has no exam for (data null) keeps its intro screen; 测试 opens nothing. */
    @Test
    public void courseWithoutAnExam() {
        // Replaces the exam's data with null; the supplier turns true once that reply has been
        // served.
        BooleanSupplier answered = answer("Question/getInfoV2", reply -> reply.add("data", null));
        CourseExamActivity intro = intro("201");
        // Waits for the reply, so the click below meets a screen that knows it has no exam.
        await(answered);
        intro.findViewById(R.id.testTxt).performClick();
        assertFalse(intro.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The line above a question shows that question's top title, and none where it has none, forward and back. */
    @Test
    public void topTitleFollowsTheQuestion() {
        // Only the second question loses its top title.
        answer("Question/getInfoV2", reply -> reply.getAsJsonObject("data").getAsJsonArray("question")
                .get(1).getAsJsonObject().remove("topTitle"));
        exam("201").findViewById(R.id.testTxt).performClick();
        CourseExamTestActivity test = next(CourseExamTestActivity.class);
        RecyclerView answers = test.findViewById(R.id.gridView);
        TextView top = test.findViewById(R.id.tv_answer_title_top);
        List<String> shown = new ArrayList<>();
        // Steps: show question 1, answer it; show 2, answer it; show 3, go back; show 2, go back;
        // show 1.
        for (int step = 0; step < 5; step++) {
            shown.add(top.getVisibility() == View.VISIBLE ? top.getText().toString() : "");
            if (step < 2) {
                tap(answers, 0);
            } else {
                test.findViewById(R.id.tv_go_preitem).performClick();
            }
        }
        String title = "下面的描述符合你的情况吗？";
        assertEquals(Arrays.asList(title, "", title, "", title), shown);
    }

    /**
     * 查选科 as its caller opens it: the colleges for the first province, a college's majors; the
     * filter drawer with a subject and 专业优先 gives the majors that subject allows, and a major
     * the colleges that admit to it.
     */
    @Test
    public void subjectSelectionLookup() {
        SearchChooseCourseNewActivity lookup = Robolectric.buildActivity(SearchChooseCourseNewActivity.class).setup().get();
        RecyclerView colleges = shown(lookup, CollegeItemNewAdapter.class);
        // The row's own name, to compare with the title of the screen it opens.
        String college = ((TextView) tap(colleges, 0).findViewById(R.id.tv_name)).getText().toString();
        SearchCollegeNewActivity ofCollege = next(SearchCollegeNewActivity.class);
        assertEquals(college, ((TextView) ofCollege.findViewById(R.id.tv_tittle)).getText().toString());
        List<String> taught = majors(shown(ofCollege, MajorChooseNewAdapter.class));
        // The first row is the header 专业名称, so more than one row means real majors.
        assertEquals("专业名称", taught.get(0));
        assertTrue(taught.toString(), taught.size() > 1);

        // Opens the filter drawer.
        lookup.findViewById(R.id.tv_right_function).performClick();
        tap(lookup.findViewById(R.id.recycle_subjects), 4);
        tap(lookup.findViewById(R.id.recycle_can_first), 1);
        lookup.findViewById(R.id.tv_do_confirm_action).performClick();
        RecyclerView majors = shown(lookup, MajorChooseNewAdapter.class);
        List<String> names = majors(majors);
        assertTrue(names.toString(), names.contains("汉语言文学") && names.contains("经济学"));
        assertFalse(names.toString(), names.contains("计算机科学与技术"));

        // A major opens the colleges that admit to it, with the major's name as the brief.
        tap(majors, names.indexOf("汉语言文学"));
        SearchCollegeByMojorActivity byMajor = next(SearchCollegeByMojorActivity.class);
        assertEquals("汉语言文学", ((TextView) byMajor.findViewById(R.id.tv_brief)).getText().toString());
        assertTrue(rows(shown(byMajor, CollegeItemNewAdapter.class)) > 0);
    }

    /**
     * The drawer's region arrow shows open and closed apart; a year picked for one province gives
     * way to the year the next province's list selects, and that year is searched.
     */
    @Test
    public void subjectSelectionDrawer() {
        SearchChooseCourseNewActivity lookup = Robolectric.buildActivity(SearchChooseCourseNewActivity.class).setup().get();
        shown(lookup, CollegeItemNewAdapter.class);
        lookup.findViewById(R.id.tv_right_function).performClick();
        TextView region = lookup.findViewById(R.id.tv_attent_province);
        region.performClick();
        // The arrow's colour while the region list is open.
        int open = AppTests.colour(region.getCompoundDrawablesRelative()[2]);
        // A second's idle lets the opening finish before it is closed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        region.performClick();
        assertNotEquals(open, AppTests.colour(region.getCompoundDrawablesRelative()[2]));

        RecyclerView years = lookup.findViewById(R.id.recycle_year);
        // A year other than the first, picked for the current province.
        tap(years, 2);
        tap(lookup.findViewById(R.id.recycle_province), 1);
        // The new province's list selects its first year, replacing the pick.
        assertTrue(((SimpleKV) ((BaseQuickAdapter<?, ?>) years.getAdapter()).getData().get(0)).isSelected);
        lookup.findViewById(R.id.tv_do_confirm_action).performClick();
        // Runs the fragment transaction started by confirming.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment colleges = lookup.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertEquals("2023", ((SearchChooseCourseInfo) colleges.getArguments().getSerializable(Constants.PASS_OBJECT)).where_year);
        RecyclerView found = list(colleges.getView(), CollegeItemNewAdapter.class);
        await(() -> rows(found) > 0);
    }

    /**
     * A first province without years still shows its colleges; in the majors' list a changed
     * 选考要求 takes the old rows away while the new ones are on their way.
     */
    @Test
    public void subjectSelectionWithoutYearsAndWhileALoadIsPending() {
        // The first province arrives without years.
        answer("ElectiveManage/getBaseInfoV45", reply -> reply.getAsJsonObject("data")
                .getAsJsonArray("province_region").get(0).getAsJsonObject().add("year", null));
        SearchChooseCourseNewActivity lookup = Robolectric.buildActivity(SearchChooseCourseNewActivity.class).setup().get();
        shown(lookup, CollegeItemNewAdapter.class);

        lookup.findViewById(R.id.tv_right_function).performClick();
        tap(lookup.findViewById(R.id.recycle_can_first), 1);
        lookup.findViewById(R.id.tv_do_confirm_action).performClick();
        RecyclerView majors = shown(lookup, MajorChooseNewAdapter.class);
        RecyclerView requires = shown(lookup, ChooseLimitAdapter.class);
        // try/finally releases the held reply even when the assertion fails, so the waiting
        // request does not outlast the test.
        CountDownLatch reply = AppTests.hold("ElectiveManage/getMajorOrCollegeV45");
        try {
            tap(requires, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // The old rows leave at once while the new reply is held.
            assertEquals("rows shown", 0, majors.getChildCount());
        } finally {
            reply.countDown();
        }
        await(() -> majors.getChildCount() > 0);
    }

    /** At most three subjects; 不限 clears the others and comes back when none is left. */
    @Test
    public void subjectChoiceKeepsOneToThree() {
        SearchChooseCourseNewActivity lookup = Robolectric.buildActivity(SearchChooseCourseNewActivity.class).setup().get();
        shown(lookup, CollegeItemNewAdapter.class);
        RecyclerView subjects = lookup.findViewById(R.id.recycle_subjects);
        List<ElectvityProviceRegionSubject> data = ((AdapterTextSubjectsAdapter) subjects.getAdapter()).getData();
        // The fourth subject is refused with a toast; 不限 at index 0 was cleared by the first pick.
        for (int i = 1; i <= 4; i++) {
            tap(subjects, i);
        }
        assertEquals("最多3门", toast());
        assertEquals("0,1,1,1,0,0,0", checked(data));
        tap(subjects, 0);
        assertEquals("1,0,0,0,0,0,0", checked(data));
        // Picking and unpicking one subject leaves none, so 不限 is set again.
        tap(subjects, 2);
        tap(subjects, 2);
        assertEquals("1,0,0,0,0,0,0", checked(data));
    }

    private static String checked(List<ElectvityProviceRegionSubject> subjects) {
        List<String> flags = new ArrayList<>();
        subjects.forEach(s -> flags.add(String.valueOf(s.is_checked)));
        return String.join(",", flags);
    }

    /** A failed load of the filters says why; the filter button then loads them again. */
    @Test
    public void subjectSelectionRetriesAfterAFailedLoad() {
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        // Every request fails to connect while this client is in place.
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            throw new ConnectException("Failed to connect to " + chain.request().url().host());
        }).build());
        SearchChooseCourseNewActivity lookup = Robolectric.buildActivity(SearchChooseCourseNewActivity.class).setup().get();
        await(() -> "加载失败，似乎断网了~".equals(toast()));
        // The working client is back before the retry; tearDown would restore it anyway.
        OkGo.getInstance().setOkHttpClient(client);
        lookup.findViewById(R.id.tv_right_function).performClick();
        shown(lookup, CollegeItemNewAdapter.class);
    }

    /** 志愿 majors by score as the library's caller opens them: 北京, 理科, the given score, colleges anywhere. */
    private static VollenteerResultMajorActivity majorsByScore(String score) {
        SearchWillCondition condition = new SearchWillCondition();
        condition.type_id = "1";
        condition.from = "110000";
        condition.from_name = "北京";
        condition.wenli = "1";
        condition.wenli_name = "理科";
        condition.to = "0";
        condition.to_name = "全国";
        condition.score = score;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VollenteerResultMajorActivity.class)
                .putExtra(Constants.PASS_OBJECT, condition);
        return Robolectric.buildActivity(VollenteerResultMajorActivity.class, intent).setup().get();
    }

    /**
     * The majors a score reaches with the province's batch lines; a major's recommended colleges,
     * narrowed to one level; a 门类 narrows the majors.
     */
    @Test
    public void majorsByScoreThenTheirColleges() {
        VollenteerResultMajorActivity result = majorsByScore("600");
        RecyclerView majors = shown(result, AdapterWillMajorAdapter.class);
        assertEquals(15, rows(majors));
        TextView lineGap = result.findViewById(R.id.tv_score_diff);
        await(() -> lineGap.getText().toString().equals("考试线差：68"));

        List<WillMajorDataList> shownMajors = ((AdapterWillMajorAdapter) majors.getAdapter()).getData();
        int position = 0;
        // The first major with at least two colleges, so a level filter can keep fewer than all.
        while (shownMajors.get(position).sub_list.size() < 2) {
            position++;
        }
        // The college's level also serves as its position in the level filter list.
        String level = shownMajors.get(position).sub_list.get(0).score_differ_num;
        row(majors, position).findViewById(R.id.tv_major_commend).performClick();
        WillMajorForCollegeActivity colleges = next(WillMajorForCollegeActivity.class);
        assertEquals("北京 理科 600", ((TextView) colleges.findViewById(R.id.tv_tittle_content)).getText().toString());
        RecyclerView recommended = shown(colleges, AdapterWillResultMajor.class);
        int all = rows(recommended);
        tap(shown(colleges, AdapterWillSelectAdapter.class), Integer.parseInt(level));
        List<MultWillResultMajor> kept = ((AdapterWillResultMajor) recommended.getAdapter()).getData();
        // The filter keeps some colleges but not all.
        assertTrue(kept.size() > 0 && kept.size() < all);
        // Only college rows carry a level; rows of other item types are skipped.
        kept.stream().filter(c -> c.itemType == MultWillResultMajor.WILL_COLLEGE_ITEM).forEach(c -> assertEquals(level, c.score_differ_num));

        RecyclerView types = shown(result, MajorTypeAdapter.class);
        List<MajorTypeInfo> typeData = ((MajorTypeAdapter) types.getAdapter()).getData();
        int engineering = 0;
        while (!typeData.get(engineering).majorTypeName.equals("工学")) {
            engineering++;
        }
        tap(types, engineering);
        // Choosing 工学 leaves fewer majors than the 15 shown for all types.
        await(() -> rows(majors) < 15);
        shownMajors = ((AdapterWillMajorAdapter) majors.getAdapter()).getData();
        shownMajors.forEach(m -> assertTrue(m.major_code, m.major_code.startsWith("08")));
    }

    /** A score that reaches no major shows the service's word; a refused request the screen's own. */
    @Test
    public void majorsByScoreWithoutResults() {
        // "100" reaches no major and the service's message is shown; "六百" is refused and the
        // screen shows its own.
        assertEquals("没有查到符合条件的专业", emptyText(majorsByScore("100")));
        assertEquals("没有查到您想要的结果哦~", emptyText(majorsByScore("六百")));
    }

    /** Recommended colleges opened without their list: a level filter shows the empty view. */
    @Test
    public void recommendedCollegesWithoutAList() {
        // Opened with no extras, so it has no list of colleges to filter.
        WillMajorForCollegeActivity colleges = Robolectric.buildActivity(WillMajorForCollegeActivity.class).setup().get();
        tap(shown(colleges, AdapterWillSelectAdapter.class), 1);
        RecyclerView recommended = list(colleges.getWindow().getDecorView(), AdapterWillResultMajor.class);
        assertNotNull(((BaseQuickAdapter<?, ?>) recommended.getAdapter()).getEmptyView());
    }

    private static String emptyText(VollenteerResultMajorActivity result) {
        AtomicReference<View> empty = new AtomicReference<>();
        // Polls until the adapter has its empty view, then reads that view's text.
        await(() -> {
            RecyclerView majors = list(result.getWindow().getDecorView(), AdapterWillMajorAdapter.class);
            empty.set(((BaseQuickAdapter<?, ?>) majors.getAdapter()).getEmptyView());
            return empty.get() != null;
        });
        return ((TextView) empty.get().findViewById(R.id.tv_error_tips)).getText().toString();
    }
}
