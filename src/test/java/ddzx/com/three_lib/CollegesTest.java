/*
 * Tests the college screens of the three_lib library under Robolectric against the local backend.
 * Tests open a screen through ThreeLibUtils or the browse and detail helpers. They tap views found
 * by their shown text, then wait until adapter data reaches the expected count or content. Some
 * tests pass request names to AppTests.hold, which returns a latch that holds the request until it
 * is counted down, or to AppTests.watch, which reports which requests started. tap, find and frame
 * run one frame before and after each action, so every assertion sees the laid-out result of the
 * step before.
 */
package ddzx.com.three_lib;

import static com.galdero.k12assistant.AppTests.toast;
import static com.galdero.k12assistant.AppTests.await;
import static com.galdero.k12assistant.AppTests.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.galdero.k12assistant.AppTests;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;

import ddzx.com.three_lib.activities.CollegeDetailActivity;
import ddzx.com.three_lib.activities.CollegeSearchActivity;
import ddzx.com.three_lib.activities.MajorDetailActivity;
import ddzx.com.three_lib.activities.SearchCollegeActivity;
import ddzx.com.three_lib.activities.SearchCollegeMajorActivity;
import ddzx.com.three_lib.beas.CollegeItemInfo;
import ddzx.com.three_lib.beas.CollegeScoreLineInfo;
import ddzx.com.three_lib.fragments.CollegeBriefFragment;
import ddzx.com.three_lib.fragments.CollegeMajorScoreLineFragment;
import ddzx.com.three_lib.fragments.CollegeOpenMajorFragment;
import ddzx.com.three_lib.fragments.CollegeScoreLineFragment;
import ddzx.com.three_lib.fragments.RelateVideoListFragment;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.views.DropDownMenu;

/**
 * The colleges screens against the backend stand-in, with the library initialised as the app does (a
 * teacher) or, for following, as a student: browse with filters, keyword search, and a college's
 * detail with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class CollegesTest {
    @Before
    public void fresh() {
        // Each test starts from AppTests.freshInstall's state.
        AppTests.freshInstall();
    }

    @After
    public void tearDown() {
        // AppTests.settle runs after every test.
        AppTests.settle();
    }

    @Test
    public void browseColleges() {
        CollegeSearchActivity screen = browse();
        RecyclerView list = screen.findViewById(R.id.recyle_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Each scroll to the last row loads one more page: 10, then 20, then 25, so the third page
        // holds only 5.
        for (int size : new int[]{20, 25}) {
            list.scrollToPosition(rows.getItemCount() - 1);
            await(() -> rows.getData().size() == size);
        }
        DropDownMenu menu = screen.findViewById(R.id.dropDownMenu);
        // Opens the region menu and then presses back: the menu must close and the screen must
        // stay open.
        tap(menu, "地区");
        screen.onBackPressed();
        assertFalse(menu.isShowing() || screen.isFinishing());
        tap(menu, "地区");
        // Choosing Beijing narrows the list to 8 colleges.
        tap(menu, "北京");
        await(() -> rows.getData().size() == 8);
        tap(menu, "类别");
        // Adding the category leaves 3.
        tap(menu, "理工类");
        await(() -> rows.getData().size() == 3);
        tap(menu, "筛选");
        // The filter panel's choice applies only on 确定, leaving one college.
        tap(menu, "专科");
        tap(menu, "确定");
        await(() -> titles(rows).equals(List.of("北京信息职业技术学院")));
        tap(menu, "筛选");
        // 重置 clears the panel's earlier choice before 985 is picked, giving two colleges.
        tap(menu, "重置");
        tap(menu, "985");
        tap(menu, "确定");
        await(() -> titles(rows).equals(List.of("清华大学", "北京航空航天大学")));
        tap(list, "北京航空航天大学");
        // The tapped row's college id, 105, reaches the detail as PASS_STRING.
        assertEquals("105", AppTests.next(CollegeDetailActivity.class).getIntent().getStringExtra(Constants.PASS_STRING));
    }

    @Test
    public void searchCollegesByKeyword() {
        AppTests.mainScreen();
        ThreeLibUtils.startCollegeApply();
        // The right-hand icon of the browse screen opens the keyword search.
        AppTests.next(CollegeSearchActivity.class).findViewById(R.id.iv_right_function).performClick();
        SearchCollegeActivity screen = AppTests.next(SearchCollegeActivity.class);
        BaseQuickAdapter<?, ?> rows = rows(screen.getWindow().getDecorView(), R.id.recyle_view);
        await(() -> rows.getData().size() == 10);
        tap(screen.getWindow().getDecorView(), "搜索");
        // Searching with an empty keyword only shows the toast; the first 10 rows stay.
        assertEquals(screen.getString(R.string.please_input_keys), toast());
        assertEquals(10, rows.getData().size());
        ((EditText) screen.findViewById(R.id.et_search_keys)).setText("北京");
        tap(screen.getWindow().getDecorView(), "搜索");
        // Beijing matches five colleges, in the server's order.
        await(() -> titles(rows).equals(List.of("北京大学", "北京师范大学", "北京航空航天大学", "北京外国语大学", "北京信息职业技术学院")));
        ((EditText) screen.findViewById(R.id.et_search_keys)).setText("哈佛");
        tap(screen.getWindow().getDecorView(), "搜索");
        // No match empties the data and sets the adapter's empty view.
        await(() -> rows.getData().isEmpty() && rows.getEmptyView() != null);
        assertNotNull(find(screen.findViewById(R.id.recyle_view), screen.getString(R.string.no_data)));
        // a second search without a match shows the no-data view again
        ((EditText) screen.findViewById(R.id.et_search_keys)).setText("剑桥");
        tap(screen.getWindow().getDecorView(), "搜索");
        // Waits for the latest dialog to close, so the check runs after the second reply is
        // handled.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // One frame so the empty view is laid out before find looks for it.
        frame();
        assertNotNull(find(screen.findViewById(R.id.recyle_view), screen.getString(R.string.no_data)));
        // The close icon clears the keyword and reloads the first 10 colleges.
        screen.findViewById(R.id.iv_close).performClick();
        await(() -> rows.getData().size() == 10);
        tap(screen.findViewById(R.id.recyle_view), "清华大学");
        assertEquals("102", AppTests.next(CollegeDetailActivity.class).getIntent().getStringExtra(Constants.PASS_STRING));
    }

    /** The app's teacher sees the header, the photos, the brief and four tabs; following is for students. */
    @Test
    public void collegeDetail() {
        // Opened from the main screen, which carries the teacher the app signs in.
        ThreeLibUtils.startCollege(AppTests.mainScreen(), "101");
        CollegeDetailActivity screen = AppTests.next(CollegeDetailActivity.class);
        TextView name = screen.findViewById(R.id.tv_college_name);
        await(() -> name.getText().length() > 0);
        assertEquals("北京大学", name.getText().toString());
        assertEquals("北京市北京大学路1号", ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        // INVISIBLE, not GONE: the follow button stays hidden for a teacher.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_right).getVisibility());
        // Tapping the photo count text shows the photo list, with 4 photos.
        tap(screen.getWindow().getDecorView(), "4张图片");
        RecyclerView photos = screen.findViewById(R.id.recycle_pics);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(4, photos.getAdapter().getItemCount());
        // Back first hides the photo list instead of leaving the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, photos.getVisibility());
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The brief tab's text is read from the fragment's own view.
        TextView brief = fragment(screen, CollegeBriefFragment.class).getView().findViewById(R.id.tv_brief_content);
        assertEquals("北京大学是一所位于北京的全国重点综合院校，校训为“思想自由 兼容并包”。", brief.getText().toString());
    }

    /** The college's line per year in a province (the user's first), a science and a batch, as a chart. */
    @Test
    public void scoreLinesByYearAndBatch() {
        CollegeDetailActivity screen = detail(AppTests.mainScreen(), "101");
        tap(screen.getWindow().getDecorView(), "院校分数线");
        View page = fragment(screen, CollegeScoreLineFragment.class).getView();
        // The chart view may not exist yet, so the wait checks for null before its visibility.
        await(() -> page.findViewById(R.id.line_chart) != null && page.findViewById(R.id.line_chart).getVisibility() == View.VISIBLE);
        LineChart chart = page.findViewById(R.id.line_chart);
        // The chart's x values are years: five for the first province.
        assertEquals(List.of(2019f, 2020f, 2021f, 2022f, 2023f), years(chart));
        // Tapping the current province opens its choices; Fujian has lines for only 3 years.
        tap(page, "北京");
        tap(page, "福建");
        await(() -> years(chart).size() == 3);
        // Keeps the current LineData so the next wait can tell when a new one replaces it.
        LineData science = data(chart);
        tap(page, "理科");
        tap(page, "文科");
        // Compared by identity: the year list alone could stay the same after switching science.
        await(() -> data(chart) != science);
        assertEquals(List.of(2021f, 2022f, 2023f), years(chart));
        // The error view stays hidden after these reloads.
        assertEquals(View.GONE, page.findViewById(R.id.ll_error_refresh).getVisibility());
    }

    /** Each major's line: year, batch, science and province narrow the list, which pages; the keyword search within it. */
    @Test
    public void majorScoreLines() {
        CollegeDetailActivity screen = detail(AppTests.mainScreen(), "101");
        tap(screen.getWindow().getDecorView(), "专业分数线");
        View page = fragment(screen, CollegeMajorScoreLineFragment.class).getView();
        await(() -> page.findViewById(R.id.recycle) != null);
        RecyclerView list = page.findViewById(R.id.recycle);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The major lines page: 10 at first, then 20 after scrolling to the end.
        await(() -> rows.getData().size() == 10);
        list.scrollToPosition(rows.getItemCount() - 1);
        await(() -> rows.getData().size() == 20);
        tap(page, "全部");
        // The science menu shows 全部 until a choice is made; 文科 leaves 6 lines.
        tap(page, "文科");
        await(() -> rows.getData().size() == 6);
        tap(page, "北京");
        tap(page, "福建");
        // Line ids begin with college and year, so "101-2023-" shows the lines are for college 101
        // in 2023.
        await(() -> rows.getData().size() == 4 && lines(rows).get(0).id.startsWith("101-2023-"));
        tap(page, "2023");
        // The year menu's current label is "2023"; its choices carry the 年 suffix.
        tap(page, "2021年");
        await(() -> lines(rows).size() == 4 && lines(rows).get(0).id.startsWith("101-2021-"));
        // Every remaining line keeps the 文科 filter.
        for (CollegeScoreLineInfo line : lines(rows)) {
            assertEquals("文科", line.science);
        }
        // The search icon opens a keyword search over this college's major lines: 10 at first.
        page.findViewById(R.id.iv_search).performClick();
        SearchCollegeMajorActivity search = AppTests.next(SearchCollegeMajorActivity.class);
        BaseQuickAdapter<?, ?> found = rows(search.getWindow().getDecorView(), R.id.recyle_view);
        await(() -> found.getData().size() == 10);
        ((EditText) search.findViewById(R.id.et_search_keys)).setText("计算机");
        tap(search.getWindow().getDecorView(), "搜索");
        // The keyword leaves 3 lines, all of one major and all within college 101.
        await(() -> found.getData().size() == 3);
        for (CollegeScoreLineInfo line : lines(found)) {
            assertEquals("计算机科学与技术", line.majorName);
            assertTrue(line.id.startsWith("101-"));
        }
    }

    /** The majors the college opens, a page at a time; a row opens the major within the college. */
    @Test
    public void openMajors() {
        CollegeDetailActivity screen = detail(AppTests.mainScreen(), "101");
        tap(screen.getWindow().getDecorView(), "开设专业");
        RecyclerView list = fragment(screen, CollegeOpenMajorFragment.class).getView().findViewById(R.id.recyle_view);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Open majors page: 10 first, then 18, so the second page holds 8.
        await(() -> rows.getData().size() == 10);
        list.scrollToPosition(rows.getItemCount() - 1);
        await(() -> rows.getData().size() == 18);
        // Scrolls again so the 会计学 row is shown, since tap only finds shown views.
        list.scrollToPosition(rows.getItemCount() - 1);
        tap(list, "会计学");
        MajorDetailActivity major = AppTests.next(MajorDetailActivity.class);
        // The major id and the college id both reach the major's detail.
        assertEquals("1018", major.getIntent().getStringExtra(Constants.PASS_STRING));
        assertEquals("101", major.getIntent().getStringExtra(Constants.COLLEGE_ID));
    }

    @Test
    public void unknownCollege() {
        ThreeLibUtils.startCollege(AppTests.mainScreen(), "999");
        CollegeDetailActivity screen = AppTests.next(CollegeDetailActivity.class);
        // An unknown id shows the server's toast; toast() is read only once a toast exists.
        await(() -> ShadowToast.getLatestToast() != null && toast().equals("院校不存在"));
        // The header stays empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_college_name)).getText().toString());
    }

    /** A student follows the college and unfollows it; the detail shows its related videos. */
    @Test
    public void studentFollowsAndWatches() {
        // Opened as student s-1001, for whom the follow button is shown.
        CollegeDetailActivity screen = detail(AppTests.student("s-1001", "stu-s1001"), "101");
        TextView follow = screen.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The label changes only after the follow reply, so the test waits for it.
        await(() -> follow.getText().toString().equals("已关注"));
        // Opening the detail again from this screen loads the follow state anew from the server.
        assertEquals("已关注", detail(screen, "101").<TextView>findViewById(R.id.tv_right).getText().toString());
        follow.performClick();
        await(() -> follow.getText().toString().equals("关注"));
        assertEquals("关注", detail(screen, "101").<TextView>findViewById(R.id.tv_right).getText().toString());
        tap(screen.getWindow().getDecorView(), "相关视频");
        // The related videos list is found inside that tab's fragment view.
        RecyclerView list = fragment(screen, RelateVideoListFragment.class).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        await(() -> list.getAdapter().getItemCount() > 1);
        // One frame so the rows are bound before find looks for the title.
        frame();
        assertNotNull(find(list, "走进北京大学"));
    }

    /** After a score error, showing the tab again loads the lines into the list it has. */
    @Test
    public void majorScoreLinesAfterAnError() {
        CollegeDetailActivity screen = detail(AppTests.mainScreen(), "101");
        // A concurrent set, because request threads read it while the test clears it. Requests
        // named in it are made to fail.
        Set<String> failing = new CopyOnWriteArraySet<>(List.of("collegeScoreInfo"));
        watch(failing);
        tap(screen.getWindow().getDecorView(), "专业分数线");
        CollegeMajorScoreLineFragment fragment = fragment(screen, CollegeMajorScoreLineFragment.class);
        // The failure leaves the list with its empty view.
        await(() -> fragment.getView().findViewById(R.id.recycle) != null && rows(fragment.getView(), R.id.recycle).getEmptyView() != null);
        failing.clear();
        // Leaving and coming back must reload into the same fragment's list, which now gets 10
        // lines.
        tap(screen.getWindow().getDecorView(), "开设专业");
        tap(screen.getWindow().getDecorView(), "专业分数线");
        await(() -> rows(fragment.getView(), R.id.recycle).getData().size() == 10);
    }

    /** The majors tab shown again keeps the page it has and asks for none. */
    @Test
    public void openMajorsShownAgain() {
        CollegeDetailActivity screen = detail(AppTests.mainScreen(), "101");
        // An empty set fails nothing; the returned list records the names of requests started.
        List<String> started = watch(Set.of());
        tap(screen.getWindow().getDecorView(), "开设专业");
        BaseQuickAdapter<?, ?> rows = rows(fragment(screen, CollegeOpenMajorFragment.class).getView(), R.id.recyle_view);
        await(() -> rows.getData().size() == 10);
        tap(screen.getWindow().getDecorView(), "简介");
        tap(screen.getWindow().getDecorView(), "开设专业");
        // Only the first showing asked for majors; showing the tab again started no request.
        assertEquals(List.of("aioCollegeMajorList"), started);
        assertEquals(10, rows.getData().size());
    }

    /** A new filter or search empties the shown list at once: no row of the old list is left to tap while the reply is pending. */
    @Test
    public void collegeListsEmptyWhileReloading() {
        CollegeSearchActivity browse = browse();
        RecyclerView list = browse.findViewById(R.id.recyle_view);
        // Holds the colleges request, so the old rows would still be on screen if the list were
        // not emptied.
        CountDownLatch pending = AppTests.hold("collegeList");
        tap(browse.findViewById(R.id.dropDownMenu), "地区");
        tap(browse.findViewById(R.id.dropDownMenu), "北京");
        // Checked while the reply is held: no row is left.
        assertEquals(0, list.getChildCount());
        // Releasing the reply lets the Beijing filter's 8 rows arrive.
        pending.countDown();
        await(() -> rows(browse.getWindow().getDecorView(), R.id.recyle_view).getData().size() == 8);

        browse.findViewById(R.id.iv_right_function).performClick();
        SearchCollegeActivity search = AppTests.next(SearchCollegeActivity.class);
        RecyclerView found = search.findViewById(R.id.recyle_view);
        await(() -> rows(search.getWindow().getDecorView(), R.id.recyle_view).getData().size() == 10);
        // A new hold for the search's request.
        pending = AppTests.hold("collegeList");
        ((EditText) search.findViewById(R.id.et_search_keys)).setText("北京");
        tap(search.getWindow().getDecorView(), "搜索");
        // The search list is emptied at once as well.
        assertEquals(0, found.getChildCount());
        pending.countDown();
        await(() -> rows(search.getWindow().getDecorView(), R.id.recyle_view).getData().size() == 5);
    }

    /** A refresh of the open majors, or another year of the major score lines, empties the shown list at once. */
    @Test
    public void detailListsEmptyWhileReloading() {
        CollegeDetailActivity screen = detail(AppTests.mainScreen(), "101");
        tap(screen.getWindow().getDecorView(), "开设专业");
        View majors = fragment(screen, CollegeOpenMajorFragment.class).getView();
        await(() -> rows(majors, R.id.recyle_view).getData().size() == 10);
        CountDownLatch pending = AppTests.hold("aioCollegeMajorList");
        ((SmartRefreshLayout) majors.findViewById(R.id.swipeLayout)).autoRefresh();
        frame();
        assertEquals(0, ((RecyclerView) majors.findViewById(R.id.recyle_view)).getChildCount());
        pending.countDown();
        await(() -> rows(majors, R.id.recyle_view).getData().size() == 10);

        tap(screen.getWindow().getDecorView(), "专业分数线");
        View lines = fragment(screen, CollegeMajorScoreLineFragment.class).getView();
        await(() -> lines.findViewById(R.id.recycle) != null && rows(lines, R.id.recycle).getData().size() == 10);
        // Holds the batch request that a change of year makes.
        pending = AppTests.hold("collegeBatch");
        tap(lines, "2023");
        tap(lines, "2021年");
        // Choosing 2021 empties the lines at once.
        assertEquals(0, ((RecyclerView) lines.findViewById(R.id.recycle)).getChildCount());
        pending.countDown();
        // After release, the first line is from 2021.
        await(() -> rows(lines, R.id.recycle).getData().size() > 0 && lines(rows(lines, R.id.recycle)).get(0).id.startsWith("101-2021-"));
    }

    /** The score-line tab shown again while its menus load asks for them, and for the lines, once. */
    @Test
    public void scoreLinesShownAgainWhileLoading() {
        CollegeDetailActivity screen = detail(AppTests.mainScreen(), "101");
        List<String> started = watch(Set.of());
        // Holds the science menu request while the tab is left and shown again.
        CountDownLatch pending = AppTests.hold("collegeScoreScience");
        tap(screen.getWindow().getDecorView(), "院校分数线");
        tap(screen.getWindow().getDecorView(), "简介");
        tap(screen.getWindow().getDecorView(), "院校分数线");
        pending.countDown();
        View page = fragment(screen, CollegeScoreLineFragment.class).getView();
        await(() -> page.findViewById(R.id.line_chart) != null && page.findViewById(R.id.line_chart).getVisibility() == View.VISIBLE);
        // Waits until no OkGo call is running, so any request started late is still recorded.
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        List<String> sorted = new ArrayList<>(started);
        Collections.sort(sorted);
        // Sorted, because the start order varies. Each name appears once; a repeated request would
        // add an entry.
        assertEquals(List.of("collegeScoreBatch", "collegeScoreScience", "collegeScoreTable", "searchList"), sorted);
    }

    /** Leaving the college while the score tabs' menus load: their late replies build nothing. */
    @Test
    public void leavingWhileScoreMenusLoad() {
        ThreeLibUtils.startCollege(AppTests.mainScreen(), "101");
        // Built with a controller from the started intent, so the test can drive the lifecycle
        // down to destroy.
        ActivityController<CollegeDetailActivity> detail = Robolectric.buildActivity(CollegeDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CollegeDetailActivity screen = detail.get();
        await(() -> ((TextView) screen.findViewById(R.id.tv_college_name)).getText().length() > 0);
        // Holds the menu request that the score tabs make, until after the screen is gone.
        CountDownLatch pending = AppTests.hold("searchList");
        tap(screen.getWindow().getDecorView(), "院校分数线");
        tap(screen.getWindow().getDecorView(), "专业分数线");
        screen.onBackPressed();
        // The activity is destroyed while the reply is held.
        detail.pause().stop().destroy();
        pending.countDown();
        // The test fails only if the late reply throws while being handled.
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** The colleges as the app opens them, with the first page shown. */
    private static CollegeSearchActivity browse() {
        AppTests.mainScreen();
        ThreeLibUtils.startCollegeApply();
        CollegeSearchActivity screen = AppTests.next(CollegeSearchActivity.class);
        // Returns only once the first page of 10 colleges is loaded.
        await(() -> rows(screen.getWindow().getDecorView(), R.id.recyle_view).getData().size() == 10);
        return screen;
    }

    /** The college's detail opened from this screen, with its header loaded. */
    private static CollegeDetailActivity detail(Activity from, String collegeId) {
        // Opened from the given activity, which decides who the library sees: the main screen's
        // teacher or a student.
        ThreeLibUtils.startCollege(from, collegeId);
        CollegeDetailActivity screen = AppTests.next(CollegeDetailActivity.class);
        TextView name = screen.findViewById(R.id.tv_college_name);
        // Waits for the header name, the sign that the detail reply was shown.
        await(() -> name.getText().length() > 0);
        return screen;
    }

    /** The years the chart draws (its first line, the lowest scores). */
    private static List<Float> years(LineChart chart) {
        List<Float> years = new ArrayList<>();
        // Reads the x value of each entry in the chart's first data set.
        for (Entry entry : ((LineDataSet) data(chart).getDataSets().get(0)).getValues()) {
            years.add(entry.getX());
        }
        return years;
    }

    private static LineData data(LineChart chart) {
        try {
            // Reads the chart's "data" field by reflection, returning the object currently drawn.
            Field data = LineChart.class.getDeclaredField("data");
            data.setAccessible(true);
            return (LineData) data.get(chart);
        } catch (ReflectiveOperationException e) {
            // A lookup failure fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** The rows of the list with this id in the view. */
    private static BaseQuickAdapter<?, ?> rows(View view, int list) {
        // Casts to BaseQuickAdapter, which exposes the loaded data and the empty view.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) view.findViewById(list)).getAdapter();
    }

    @SuppressWarnings("unchecked")
    private static List<CollegeScoreLineInfo> lines(BaseQuickAdapter<?, ?> rows) {
        // Unchecked: callers pass only score-line lists.
        return (List<CollegeScoreLineInfo>) rows.getData();
    }

    private static List<String> titles(BaseQuickAdapter<?, ?> rows) {
        List<String> titles = new ArrayList<>();
        for (Object row : rows.getData()) {
            // Each row of the college lists is a CollegeItemInfo.
            titles.add(((CollegeItemInfo) row).title);
        }
        return titles;
    }

    private static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        // Returns the first attached fragment of the type and fails if there is none.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A frame: the main looper runs what is due, the window is laid out and the lists bind their rows. */
    private static void frame() {
        // idleFor advances the clock by 100 ms and runs every task due by then, including delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the shown view with this text as a user would: a tab, a button, a list or grid row. */
    private static void tap(View root, String text) {
        // A frame first, so the view is searched in its latest laid-out state.
        frame();
        View view = find(root, text);
        assertNotNull("no " + text + " shown", view);
        // Walks up from the text view. The first ancestor whose parent is a RecyclerView is the
        // row, clicked through the row's own listener.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof RecyclerView) {
                child.performClick();
                frame();
                return;
            }
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> grid = (AdapterView<?>) child.getParent();
                // An AdapterView row is clicked through performItemClick with its position and id,
                // which reaches the item click listener as a user's tap does.
                int position = grid.getPositionForView(child);
                grid.performItemClick(child, position, grid.getItemIdAtPosition(position));
                frame();
                return;
            }
        }
        // Text outside any list, such as a tab or a button, is clicked itself.
        view.performClick();
        frame();
    }

    private static View find(View view, String text) {
        // Hidden views and their subtrees are skipped, so text on a page that is not shown never
        // matches.
        if (!view.isShown()) {
            return null;
        }
        // Matches only the view's whole text, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // the topmost first: a popup before the list it covers
        for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                // Returns the first match found in this child's subtree.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
