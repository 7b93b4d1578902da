/*
 * Robolectric tests that drive the library's major and occupation screens as a user would:
 * browsing, keyword search, detail pages and follow/unfollow. Each test opens a screen through
 * ThreeLibUtils, takes the activity it started with next, and uses await to wait for loaded
 * content before it asserts. The private helpers find text, tap laid-out rows, page lists through
 * their load-more footer and pick pager pages by fragment tag. They also shape the network:
 * editNextReply rewrites one reply body through an OkHttp interceptor, hold keeps a named reply
 * back until its latch counts down, and watch takes a live set of request names that the tests
 * treat as failing. tearDown waits until no call is running, so a late reply is not handled during
 * the next test.
 */
package ddzx.com.three_lib;

import static com.galdero.k12assistant.AppTests.toast;
import static com.galdero.k12assistant.AppTests.await;
import static com.galdero.k12assistant.AppTests.freshInstall;
import static com.galdero.k12assistant.AppTests.hold;
import static com.galdero.k12assistant.AppTests.mainScreen;
import static com.galdero.k12assistant.AppTests.next;
import static com.galdero.k12assistant.AppTests.settle;
import static com.galdero.k12assistant.AppTests.student;
import static com.galdero.k12assistant.AppTests.watch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.galdero.k12assistant.ui.MainActivity;
import com.lzy.okgo.OkGo;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import okhttp3.ResponseBody;

import ddzx.com.three_lib.activities.MajorDetailActivity;
import ddzx.com.three_lib.activities.MajorSearchActivity;
import ddzx.com.three_lib.activities.OccupationDetailActivity;
import ddzx.com.three_lib.activities.OccupationSearchActivity;
import ddzx.com.three_lib.activities.SearchMajorActivity;
import ddzx.com.three_lib.activities.SearchOccupationActivity;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.views.FlowLayout;

/** Majors and occupations: browse, search, details, follow (stand-in seed: stubs/server/seed/catalog.json). */
@RunWith(RobolectricTestRunner.class)
public class MajorsTest {
    @Before
    public void setUp() {
        // Runs before every test, so each test starts from what freshInstall sets up rather than
        // from follows, pages or sessions an earlier test left behind.
        freshInstall();
    }

    @After
    public void tearDown() {
        // This resolves to the class's own settle below, because a method declared in the class
        // shadows the statically imported one of the same name.
        settle();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the id is not found under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window from its decor view, so ids inside pager pages and fragments
        // are found too; the first match in the tree wins.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The screen the app started, once it shows the name it loaded. */
    private static <T extends Activity> T shown(Class<T> type, int nameId, String name) {
        // next gives the activity the app just started, but its name arrives with a later reply,
        // so the screen is returned only once that field shows name.
        T screen = next(type);
        await(() -> text(screen, nameId).equals(name));
        return screen;
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        // The lists on these screens use BaseQuickAdapter. Its getData holds only the loaded rows,
        // while getItemCount can also count a load-more footer, which is why the waits below count
        // getData.
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Taps row i of a list, as a finger on the laid-out row. */
    private static void tapRow(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition is null until the row has been laid out, so the click
        // waits for layout rather than failing on a row that is not bound yet.
        await(() -> list.findViewHolderForAdapterPosition(i) != null);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    /** Scrolls to the end of a list, which asks for the next page, and waits until it has come. */
    private static void scrollToEnd(RecyclerView list, int rowsAfter) {
        // The last adapter position is the load-more footer, and bringing it on screen requests
        // the next page. Waiting for an exact count shows how many rows that page added: the
        // search test goes 10 → 20 → 22, a full page and then a short one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> adapter(list).getData().size() == rowsAfter);
    }

    /** Waits until no request is in flight and its reply has been handled. */
    private static void settle() {
        // OkHttp's dispatcher counts running asynchronous calls. Zero means no library request is
        // still waiting on the network.
        await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }

    /** The next reply to a library request whose address contains part comes with edit applied to its body. */
    private static void editNextReply(String part, UnaryOperator<String> edit) {
        // Only the first matching reply is edited: getAndSet flips the flag atomically, so later
        // matches, including ones on other threads, pass through unchanged.
        AtomicBoolean done = new AtomicBoolean();
        // The new client is built from the current one, so interceptors added earlier (for example
        // by hold or watch) stay in the chain. The interceptor stays installed but does nothing
        // once done is set.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(chain -> {
                    // The real reply is always fetched first, so an edit changes only the body the
                    // app sees, never the request itself.
                    okhttp3.Response reply = chain.proceed(chain.request());
                    // The address test comes first, so a non-matching request never uses up the
                    // done flag.
                    if (!chain.request().url().toString().contains(part) || done.getAndSet(true)) {
                        return reply;
                    }
                    // string() consumes the original body, so a new ResponseBody with the same
                    // content type is needed. In majorDetail the edit puts three <br>-separated
                    // paragraphs in front of every "content" value.
                    String body = edit.apply(reply.body().string());
                    return reply.newBuilder().body(ResponseBody.create(reply.body().contentType(), body)).build();
                }).build());
    }

    /** Taps every row the list shows once it has laid out, as a finger would while a reply is pending. */
    private static void tapShownRows(RecyclerView list) {
        // Waits for layout so the children match the current adapter state, then clicks every
        // attached child directly.
        await(() -> !list.isLayoutRequested());
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).performClick();
        }
    }

    /**
     * SmartTabLayout gives back the tab view for index i; clicking it moves the ViewPager to that
     * page, just as a user's tap would.
     */
    private static void tab(Activity screen, int i) {
        ((SmartTabLayout) screen.findViewById(R.id.viewpagertab)).getTabAt(i).performClick();
    }

    /** The view of page i of the screen's pager, once the pager has made it. */
    private static View page(FragmentActivity screen, int i) {
        // A FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<item id>",
        // and the default item id is the position. This lookup therefore assumes that adapter with
        // default ids.
        String tag = "android:switcher:" + R.id.viewPager + ":" + i;
        FragmentManager pages = screen.getSupportFragmentManager();
        // Pages are created lazily as the pager shows or pre-loads them, so this waits for both
        // the fragment and its view before returning.
        await(() -> pages.findFragmentByTag(tag) != null && pages.findFragmentByTag(tag).getView() != null);
        return pages.findFragmentByTag(tag).getView();
    }

    @Test
    public void browseMajorsByLevel() {
        mainScreen();
        ThreeLibUtils.startMajorApply();
        MajorSearchActivity screen = next(MajorSearchActivity.class);
        ExpandableListView list = page(screen, 0).findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The first page lists seven discipline groups, and the first one is 工学.
        assertEquals(7, list.getExpandableListAdapter().getGroupCount());
        assertEquals("工学", text(list.getChildAt(0), R.id.name_txt));
        // Flat position 0 is the first group header; clicking it through the list toggles that
        // group open.
        list.performItemClick(list.getChildAt(0), 0, 1);
        // After expanding, the children of group 0 follow the header, so flat position 1 becomes
        // the first category of that group.
        await(() -> list.isGroupExpanded(0) && list.getChildCount() > 3);
        assertEquals("计算机类", text(list.getChildAt(1), R.id.name_txt));
        // Clicking the category row at flat position 1 opens its FlowLayout of majors inside that
        // same row, which the next lines read.
        list.performItemClick(list.getChildAt(1), 1, 11);
        await(() -> list.getChildAt(1).findViewById(R.id.threeFlowLayout).getVisibility() == View.VISIBLE);
        FlowLayout majors = list.getChildAt(1).findViewById(R.id.threeFlowLayout);
        assertEquals(4, majors.getChildCount());
        assertEquals("计算机科学与技术", ((TextView) majors.getChildAt(0)).getText().toString());
        // Tapping a major's label in the flow layout opens its detail screen, checked by the
        // loaded name.
        majors.getChildAt(0).performClick();
        shown(MajorDetailActivity.class, R.id.tv_major_name, "计算机科学与技术");

        // The second tab holds the vocational catalogue, which the pager builds as a separate page
        // with its own groups.
        tab(screen, 1);
        ExpandableListView vocational = page(screen, 1).findViewById(R.id.listView);
        await(() -> vocational.getAdapter() != null && vocational.getChildCount() > 0);
        assertEquals(3, vocational.getExpandableListAdapter().getGroupCount());
        assertEquals("电子与信息大类", text(vocational.getChildAt(0), R.id.name_txt));
    }

    @Test
    public void searchMajorsByKeyword() {
        mainScreen();
        ThreeLibUtils.startMajorApply();
        MajorSearchActivity browse = next(MajorSearchActivity.class);
        // The right-hand icon of the browse screen opens the major search screen.
        browse.findViewById(R.id.iv_right_function).performClick();
        SearchMajorActivity search = next(SearchMajorActivity.class);
        RecyclerView list = search.findViewById(R.id.recyle_view);
        // With no keyword the search list starts with the first page of ten majors, then pages on
        // to 20 and 22.
        await(() -> adapter(list).getData().size() == 10);
        scrollToEnd(list, 20);
        scrollToEnd(list, 22);

        ((TextView) search.findViewById(R.id.et_search_keys)).setText("工程");
        // The reply is held before the search tap, so the list can be checked in the gap between
        // the request and its reply.
        CountDownLatch reply = hold("majorAllList");
        search.findViewById(R.id.tv_search).performClick();
        // the old rows are gone while the reply is pending: a tap on the list opens nothing
        tapShownRows(list);
        // Releasing the latch lets the held reply through; the keyword "工程" then yields five
        // majors, with 软件工程 first.
        reply.countDown();
        await(() -> adapter(list).getData().size() == 5);
        tapRow(list, 0);
        assertEquals("软件工程", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_major_name));
        shown(MajorDetailActivity.class, R.id.tv_major_name, "软件工程");
    }

    @Test
    public void majorDetail() {
        MainActivity main = mainScreen();
        // each brief entry has more than 3 lines: cut to 3, with 展开 to read it all
        editNextReply("majorInfo", body -> body.replace("\"content\":\"", "\"content\":\"" + "第一段。<br>第二段。<br>第三段。<br>"));
        ThreeLibUtils.startMajor(main, "1001");
        MajorDetailActivity detail = shown(MajorDetailActivity.class, R.id.tv_major_name, "计算机科学与技术");
        assertEquals("专业代码：080901", text(detail, R.id.tv_major_code));
        // On this path the follow control stays INVISIBLE, unlike the student tests where
        // followThenUnfollow expects it VISIBLE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
        // Here the detail builds two tabs, whereas the student test opens a third tab (videos) at
        // index 2.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
        RecyclerView brief = page(detail, 0).findViewById(R.id.recyle_view);
        await(() -> adapter(brief).getData().size() == 7);
        // rows scrolled in reuse the rows scrolled out, which were cut to 3 lines
        while (brief.canScrollVertically(1)) {
            brief.scrollBy(0, 50);
            await(() -> !brief.isLayoutRequested());
        }
        for (int i = 0; i < brief.getChildCount(); i++) {
            assertEquals(View.VISIBLE, brief.getChildAt(i).findViewById(R.id.tv_read_more_brief).getVisibility());
        }

        tab(detail, 1);
        RecyclerView colleges = page(detail, 1).findViewById(R.id.recyle_view);
        // The colleges tab loads its first page of ten when it is first shown.
        await(() -> adapter(colleges).getData().size() == 10);
        // showing the tab again neither reloads it nor appends the next page
        tab(detail, 0);
        tab(detail, 1);
        // Waits for any request the tab switch might have started, so the count below cannot pass
        // before a reload or extra page lands.
        settle();
        assertEquals(10, adapter(colleges).getData().size());
        // One scroll to the footer then brings the second page, which adds nine colleges for a
        // total of 19.
        scrollToEnd(colleges, 19);
    }

    /** A failed first load of the colleges tab is tried again when the tab shows again. */
    @Test
    public void majorCollegesAfterAFailedLoad() {
        MainActivity main = mainScreen();
        ThreeLibUtils.startMajor(main, "1001");
        MajorDetailActivity detail = shown(MajorDetailActivity.class, R.id.tv_major_name, "计算机科学与技术");
        // Passed to watch as a live set: clearing it later, without calling watch again, lets the
        // next colleges load succeed.
        Set<String> failing = new CopyOnWriteArraySet<>(List.of("majorCollegeList"));
        watch(failing);
        tab(detail, 1);
        RecyclerView colleges = page(detail, 1).findViewById(R.id.recyle_view);
        // An empty view set on the adapter shows that the failed load ended with nothing in the
        // list.
        await(() -> adapter(colleges).getEmptyView() != null);
        failing.clear();
        // Leaving the tab and returning is what triggers the retry; the full first page then
        // arrives.
        tab(detail, 0);
        tab(detail, 1);
        await(() -> adapter(colleges).getData().size() == 10);
    }

    /**
     * Follows on the detail that open shows (loaded), then unfollows on a detail opened again, which
     * has the follow from the server.
     */
    private static void followThenUnfollow(Supplier<Activity> open) {
        // open.get() is called twice, so the unfollow runs on a freshly opened detail whose 已关注
        // state can only come from the server.
        TextView follow = open.get().findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals("关注", follow.getText().toString());
        // Each tap waits for the label to change, then checks the toast the change raised.
        follow.performClick();
        await(() -> follow.getText().toString().equals("已关注"));
        assertEquals("关注成功", toast());

        TextView followed = open.get().findViewById(R.id.tv_right);
        assertEquals("已关注", followed.getText().toString());
        followed.performClick();
        await(() -> followed.getText().toString().equals("关注"));
        assertEquals("已取消关注", toast());
    }

    @Test
    public void followAndUnfollowMajorAsStudent() {
        // Follow needs a signed-in student; with the default mainScreen session the control is
        // INVISIBLE.
        student("s-1001", "stu-s1001");
        ThreeLibUtils.startMajorApply();
        MajorSearchActivity browse = next(MajorSearchActivity.class);
        followThenUnfollow(() -> {
            ThreeLibUtils.startMajor(browse, "1001");
            MajorDetailActivity detail = shown(MajorDetailActivity.class, R.id.tv_major_name, "计算机科学与技术");
            // The student's major detail has a third tab of videos. Waiting for its two videos
            // means the detail has finished loading before its follow state is read.
            tab(detail, 2);
            RecyclerView videos = page(detail, 2).findViewById(R.id.id_stickynavlayout_innerscrollview);
            await(() -> adapter(videos).getData().size() == 2);
            return detail;
        });
    }

    @Test
    public void browseOccupationsByType() {
        mainScreen();
        ThreeLibUtils.startOccupatinApply();
        OccupationSearchActivity screen = next(OccupationSearchActivity.class);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null);
        // The pager has one page per occupation type, six in all.
        assertEquals(6, pager.getAdapter().getCount());
        RecyclerView it = page(screen, 0).findViewById(R.id.recyle_view);
        await(() -> adapter(it).getData().size() == 10);
        // The first type has twelve occupations: a full page of ten and then two more.
        scrollToEnd(it, 12);
        // pull to refresh at the top: rows tapped while the reply is pending; the first occupation now has no salary
        it.scrollToPosition(0);
        // replaceFirst blanks only the first digit-only salary, so for example
        // "avg_graduation":"12000" becomes "avg_graduation":"" and every later occupation keeps
        // its value.
        editNextReply("occupationList", body -> body.replaceFirst("\"avg_graduation\":\"\\d+\"", "\"avg_graduation\":\"\""));
        // The edit is installed before the hold, and both apply to the refresh request started
        // next.
        CountDownLatch reply = hold("occupationList");
        ((SmartRefreshLayout) page(screen, 0).findViewById(R.id.swipeLayout)).autoRefresh();
        tapShownRows(it);
        reply.countDown();
        // A refresh replaces the twelve rows with a fresh first page of ten, and its first row
        // must be bound before its text is read.
        await(() -> adapter(it).getData().size() == 10 && it.findViewHolderForAdapterPosition(0) != null);
        assertEquals("软件工程师", text(it.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        // A blank salary in the reply makes the row show an empty string rather than a default.
        assertEquals("", text(it.findViewHolderForAdapterPosition(0).itemView, R.id.tv_average_salary));
        // a refresh that fails keeps the rows shown
        Set<String> failing = new CopyOnWriteArraySet<>(List.of("occupationList"));
        // watch also returns the names of requests that have started. Waiting for the refresh to
        // appear there is needed, because settle alone would pass at once, before the refresh had
        // begun.
        List<String> started = watch(failing);
        ((SmartRefreshLayout) page(screen, 0).findViewById(R.id.swipeLayout)).autoRefresh();
        await(() -> started.contains("occupationList"));
        settle();
        assertEquals(10, adapter(it).getData().size());
        failing.clear();

        // The type list is found by position, as the second child of the pager's parent, since the
        // code looks it up by no id.
        RecyclerView tags = (RecyclerView) ((ViewGroup) pager.getParent()).getChildAt(1);
        // iv_pop shows the type list; picking type 1 moves the pager to page 1 and hides the list
        // again.
        screen.findViewById(R.id.iv_pop).performClick();
        assertEquals(View.VISIBLE, tags.getVisibility());
        tapRow(tags, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, tags.getVisibility());
        RecyclerView education = page(screen, 1).findViewById(R.id.recyle_view);
        // The second type holds three occupations, the first being 中学教师.
        await(() -> adapter(education).getData().size() == 3);
        tapRow(education, 0);
        shown(OccupationDetailActivity.class, R.id.tv_occupation_name, "中学教师");
    }

    @Test
    public void searchOccupationsByKeyword() {
        mainScreen();
        ThreeLibUtils.startOccupatinApply();
        OccupationSearchActivity browse = next(OccupationSearchActivity.class);
        browse.findViewById(R.id.iv_right_function).performClick();
        SearchOccupationActivity search = next(SearchOccupationActivity.class);
        RecyclerView list = search.findViewById(R.id.recyle_view);
        await(() -> adapter(list).getData().size() == 10);

        ((TextView) search.findViewById(R.id.et_search_keys)).setText("护");
        // The occupation search is started by iv_search, whereas the major search uses tv_search.
        search.findViewById(R.id.iv_search).performClick();
        // The keyword "护" matches a single occupation, 护士.
        await(() -> adapter(list).getData().size() == 1);
        tapRow(list, 0);
        shown(OccupationDetailActivity.class, R.id.tv_occupation_name, "护士");
    }

    @Test
    public void occupationDetail() {
        MainActivity main = mainScreen();
        ThreeLibUtils.startOccupation(main, "601");
        OccupationDetailActivity detail = shown(OccupationDetailActivity.class, R.id.tv_occupation_name, "软件工程师");
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_right).getVisibility());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
        // The first page of the occupation detail shows its brief text.
        assertEquals("软件工程师是信息技术领域的常见职业。", text(page(detail, 0), R.id.tv_brief_content));
        // collapsed, the bar shows the name on white, also after later layouts
        AppBarLayout bar = detail.findViewById(R.id.appbar);
        // Collapses the app bar without animation, so the collapsed state applies at once.
        bar.setExpanded(false, false);
        await(() -> text(detail, R.id.tv_tittle).equals("软件工程师"));
        // Forces another layout pass; the toolbar must keep its white background after it, not
        // only straight after the collapse.
        bar.requestLayout();
        await(() -> !bar.isLayoutRequested());
        assertEquals(Color.WHITE, ((ColorDrawable) detail.findViewById(R.id.toolbar).getBackground()).getColor());

        tab(detail, 1);
        RecyclerView majors = page(detail, 1).findViewById(R.id.recyle_view);
        // The second tab lists the occupation's related majors, and tapping one opens that major's
        // detail.
        await(() -> adapter(majors).getData().size() == 3);
        tapRow(majors, 0);
        shown(MajorDetailActivity.class, R.id.tv_major_name, "计算机科学与技术");
    }

    @Test
    public void followAndUnfollowOccupationAsStudent() {
        student("s-1001", "stu-s1001");
        ThreeLibUtils.startOccupatinApply();
        OccupationSearchActivity browse = next(OccupationSearchActivity.class);
        followThenUnfollow(() -> {
            ThreeLibUtils.startOccupation(browse, "601");
            OccupationDetailActivity detail = shown(OccupationDetailActivity.class, R.id.tv_occupation_name, "软件工程师");
            // As a student the occupation detail builds three tabs, against two in
            // occupationDetail.
            assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
            return detail;
        });
    }

    /** Search refuses an empty keyword and keeps the list; an unknown major or occupation builds no tabs. */
    @Test
    public void emptyKeywordAndUnknownIds() {
        MainActivity main = mainScreen();
        ThreeLibUtils.startMajorApply();
        next(MajorSearchActivity.class).findViewById(R.id.iv_right_function).performClick();
        SearchMajorActivity search = next(SearchMajorActivity.class);
        RecyclerView list = search.findViewById(R.id.recyle_view);
        await(() -> adapter(list).getData().size() == 10);
        scrollToEnd(list, 20);
        // The keyword field was never filled in, so this tap searches with an empty keyword.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(search.getString(R.string.please_input_keys), toast());
        // Waits for any request before checking that the 20 rows already paged in are still there.
        settle();
        assertEquals(20, adapter(list).getData().size());

        // Id 9999 has no major: the screen opens, shows the 专业不存在 toast and never sets a pager
        // adapter.
        ThreeLibUtils.startMajor(main, "9999");
        MajorDetailActivity detail = next(MajorDetailActivity.class);
        // The null check comes first because no toast may exist yet when the wait starts.
        await(() -> ShadowToast.getLatestToast() != null && toast().equals("专业不存在"));
        assertNull(((ViewPager) detail.findViewById(R.id.viewPager)).getAdapter());

        ThreeLibUtils.startOccupation(main, "999");
        OccupationDetailActivity occupation = next(OccupationDetailActivity.class);
        // Assumes a dialog was shown while the occupation loaded: Robolectric's getLatestDialog
        // returns null if none was, and this line would then throw.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ViewPager) occupation.findViewById(R.id.viewPager)).getAdapter());
    }
}
