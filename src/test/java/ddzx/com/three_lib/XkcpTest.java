/*
 * Drives the course-selection assessment screens of the library end to end under Robolectric, as a
 * student, a career user or the app's teacher. Each test first resets the library and picks a role
 * through AppTests, then builds a screen and acts on it through the helpers below: taps, picker
 * wheels turned, dialog questions answered, and calls on the report page's JavaScript bridge.
 * Screens started along the way are taken up with AppTests.next, and AppTests.await polls until
 * the server's replies have landed. The helpers share the main Looper, which they idle after each
 * action, and the static click time in Utils, which each tap clears. One helper swaps OkGo's HTTP
 * client, and one test listens on EventBus's default bus.
 */
package ddzx.com.three_lib;

import static com.galdero.k12assistant.AppTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdero.k12assistant.AppTests;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import ddzx.com.three_lib.activities.xkcp.ChooseCorseCpActivity;
import ddzx.com.three_lib.activities.xkcp.CollegeRecommentActivity;
import ddzx.com.three_lib.activities.xkcp.CourseCpTestActivity;
import ddzx.com.three_lib.activities.xkcp.CpWebviewActivity;
import ddzx.com.three_lib.activities.xkcp.FillScoreActivity;
import ddzx.com.three_lib.activities.xkcp.FillScoreLmActivity;
import ddzx.com.three_lib.activities.xkcp.HistoryCpActivity;
import ddzx.com.three_lib.activities.xkcp.LinkScoreActivity;
import ddzx.com.three_lib.activities.xkcp.MajorRecommentActivity;
import ddzx.com.three_lib.activities.xkcp.MyWishActivity;
import ddzx.com.three_lib.activities.xkcp.MyWishCollectionActivity;
import ddzx.com.three_lib.activities.xkcp.WishCollegeDetailActivity;
import ddzx.com.three_lib.activities.xkcp.WishMajorDetailActivity;
import ddzx.com.three_lib.activities.xkcp.bean.CollegeData;
import ddzx.com.three_lib.activities.xkcp.bean.MajorData;
import ddzx.com.three_lib.activities.xkcp.bean.ToDetailData;
import ddzx.com.three_lib.utils.ThreeLibUtils;
import ddzx.com.three_lib.utils.Utils;

/** The course-selection assessment, its reports, the recommendations built on it and the wish lists. */
@RunWith(RobolectricTestRunner.class)
public class XkcpTest {
    /**
     * Runs after each test, passing or failing, so that AppTests.settle sees the state every test
     * leaves behind.
     */
    @After
    public void tearDown() {
        AppTests.settle();
    }

    /** The library as a student's app initialises it, with a token the stand-in knows (seed/assessments.json). */
    private static void student(String uuid) {
        // The install is reset before the role is set, so no user from an earlier test carries
        // over. The token is the uuid with its hyphens removed: "s-1001" gives "stu-s1001".
        AppTests.freshInstall();
        AppTests.student(uuid, "stu-" + uuid.replace("-", ""));
        // Only the student role sets this flag; the career role below leaves it as freshInstall
        // left it.
        ThreeLibUtils.setIgnoreUserStats(true);
    }

    /** The library as a career app initialises it, with a token the stand-in knows (seed/assessments.json). */
    private static void career(String uuid) {
        AppTests.freshInstall();
        // Same token rule as for students: "c-2001" gives "car-c2001".
        AppTests.career(uuid, "car-" + uuid.replace("-", ""));
    }

    /** A user's tap: the library's guards against double taps see a pause before it. */
    private static void tap(View view) {
        // Advancing the main Looper by a second of virtual time runs anything delayed from the
        // previous action. The library's last click time is then reset to 0 by reflection. The
        // field is static, so setLong takes null as its target, and any elapsed-time check against
        // it sees a long gap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            Field last = Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // performClick returns true only when a click listener is set, so tapping a view that has
        // no handler fails here rather than silently doing nothing.
        assertTrue(view.performClick());
        // Runs the work the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        // Searching from the decor view finds the id anywhere in the activity's window, toolbar
        // included.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The row at adapter position, laid out. */
    private static View row(RecyclerView list, int position) {
        // A position off screen has no view holder until the list scrolls to it and lays out. The
        // 100 ms idle lets that layout run, and findViewHolderForAdapterPosition returns null if
        // it has not, which the assertion reports with the position. Scrolling to the last
        // position is also how tests trigger loading of the next page.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static List<?> data(RecyclerView list) {
        // Copies the adapter's data, so a snapshot taken before a reload can be compared with the
        // list afterwards. Counting data leaves out the adapter's extra views. In these tests
        // position 0 is a header, so data items are read from row 1 to dataRows.
        return new ArrayList<>(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData());
    }

    private static int dataRows(RecyclerView list) {
        return data(list).size();
    }

    private static String score(RecyclerView subjects, int position) {
        // The row's score input; an empty string means no score is filled in for that subject.
        return text(row(subjects, position), R.id.et_input);
    }

    private static String text(View parent, int id) {
        // EditText extends TextView, so this reads input fields as well as labels.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The picture a card's wish icon shows. */
    private static int icon(View card) {
        // Robolectric records the resource a drawable was inflated from, so the result compares
        // directly with R.drawable ids such as icon_collection.
        return shadowOf(((ImageView) card.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    private static int topIcon(TextView button) {
        // Compound drawables come as left, top, right, bottom; index 1 is the icon above the
        // button's text.
        return shadowOf(button.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /** Picks, in the picker dialog just shown, the options with these texts and confirms. */
    private static void pick(String... choices) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view holds one column, whose child 1 holds the wheels and whose
        // child 0 is a bar of buttons. A change in the picker's layout breaks these casts.
        ViewGroup columns = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) columns.getChildAt(1);
        // Choices map to wheels by position: pick("电子信息类", "通信工程") turns wheel 0 to the first text
        // and wheel 1 to the second.
        for (int i = 0; i < choices.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            // indexOf returns -1 for a text the wheel does not offer, which the next assertion
            // reports with that text.
            int at = Arrays.asList(wheel.getDisplayedValues()).indexOf(choices[i]);
            assertTrue(choices[i], at >= 0);
            try {
                // as the wheel turns under a finger: its listener hears of it
                Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                turn.setAccessible(true);
                // setValue would not notify the wheel's listener, and that listener is what
                // updates the dependent wheels and the chosen value. Passing true to this hidden
                // method makes the listener fire, as a drag would.
                turn.invoke(wheel, at, true);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // Child 2 of the button bar is the confirm button; tapping it applies the choice and
        // closes the dialog.
        tap(((ViewGroup) columns.getChildAt(0)).getChildAt(2));
    }

    /** Taps 确定 in the question just asked. */
    private static void confirm(String question) {
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Checks that the dialog on screen is the expected question before answering it, so a
        // different dialog is never confirmed by mistake.
        assertEquals(question, text(ask.getView(), com.afollestad.materialdialogs.R.id.md_text_message));
        // In these dialogs the confirming action sits in the negative button slot, so that button
        // is the one tapped.
        tap(DialogActionExtKt.getActionButton(ask, WhichButton.NEGATIVE));
    }

    /** Calls the report page's bridge as its script would. */
    private static void js(CpWebviewActivity report, String method, String... args) {
        WebView page = report.findViewById(R.id.webview);
        // The page registers its bridge object under the name AndroidJSCallback, and Robolectric
        // keeps it for lookup.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidJSCallback");
        try {
            // Each bridge method the page calls takes only strings. The parameter list is
            // therefore as many String types as arguments: js(page, "jump", "9005", "college")
            // finds jump(String, String).
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            Method call = bridge.getClass().getMethod(method, types);
            // The bridge's class may not be public, and invoking even a public method through
            // reflection then needs access granted.
            call.setAccessible(true);
            call.invoke(bridge, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Work the bridge posts to the main thread, such as starting the recommendations screen,
        // runs here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CpWebviewActivity report(String id) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CpWebviewActivity.class)
                .putExtra(Constants.PASS_STRING, id);
        // setup() runs create, start and resume, so the page's load has been requested by the time
        // the activity is returned.
        return Robolectric.buildActivity(CpWebviewActivity.class, open).setup().get();
    }

    /** Answers each question of the test on screen with its first option. */
    private static void answerAll(CourseCpTestActivity test, int questions) {
        RecyclerView answers = test.findViewById(R.id.gridView);
        for (int i = 1; i <= questions; i++) {
            // Asserting the counter before each tap, "1/12" then "2/12" and so on, proves every
            // tap moved the test on by exactly one question.
            assertEquals(i + "/" + questions, text(test, R.id.tv_answer_num));
            // Row 0 is the first option; a tap on it both answers and advances.
            tap(row(answers, 0));
        }
    }

    private static List<String> majorNames(List<?> rows) {
        // Throws ClassCastException if the list holds anything other than majors.
        return rows.stream().map(m -> ((MajorData) m).major_name).collect(Collectors.toList());
    }

    private static List<String> collegeNames(List<?> rows) {
        return rows.stream().map(c -> ((CollegeData) c).collegeName).collect(Collectors.toList());
    }

    /** What the library's event subscribers threw, as EventBus hands it on (public for EventBus). */
    public static class SubscriberFailures {
        /**
         * Filled on whichever thread the failing subscriber ran on; the test reads it after the
         * work has settled.
         */
        final List<Throwable> seen = new ArrayList<>();

        @Subscribe
        public void failed(SubscriberExceptionEvent event) {
            // EventBus posts a SubscriberExceptionEvent when a subscriber throws, by default,
            // instead of letting the exception escape, so only registering for it shows such
            // failures.
            seen.add(event.throwable);
        }
    }

    /** A WebView's request for the page itself (or for a part of it). */
    private static WebResourceRequest pageRequest(String url, boolean mainFrame) {
        // Only the members a WebViewClient reads are given. isForMainFrame is what separates a
        // failed page from a failed picture.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** The report's page as a WebView loads it: started, failed (if given) for lack of its host, finished. */
    private static void load(CpWebviewActivity report, WebResourceRequest failed) {
        WebView page = report.findViewById(R.id.webview);
        // The client the activity installed is called directly, since Robolectric's WebView loads
        // nothing and fires no callbacks.
        WebViewClient client = shadowOf(page).getWebViewClient();
        String url = shadowOf(page).getLastLoadedUrl();
        client.onPageStarted(page, url, null);
        if (failed != null) {
            // The error comes between start and finish, as a real load reports it, so the test
            // also sees whether onPageFinished hides the error view again.
            client.onReceivedError(page, failed, new WebResourceError() {
                public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
                public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
            });
        }
        client.onPageFinished(page, url);
        // Runs what the callbacks posted before the caller checks the error view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From now on, the server's major-list replies for a second page carry their first major
     * without its category; returns the client to put back.
     */
    private static OkHttpClient secondPageFirstMajorWithoutType() {
        OkHttpClient before = OkGo.getInstance().getOkHttpClient();
        // newBuilder keeps everything from the current client and only adds this interceptor, so
        // other requests behave as before.
        OkGo.getInstance().setOkHttpClient(before.newBuilder().addInterceptor(chain -> {
            okhttp3.Response reply = chain.proceed(chain.request());
            // Only replies whose URL contains getmajorlist with page=2 are changed; page 1 and
            // every other request pass through untouched.
            if (!chain.request().url().toString().contains("getmajorlist") || !"2".equals(chain.request().url().queryParameter("page"))) {
                return reply;
            }
            // string() consumes the reply body, so the reply cannot be returned as it is; a new
            // body is built below from the edited JSON.
            JsonObject body = JsonParser.parseString(reply.body().string()).getAsJsonObject();
            // The majors array sits three data levels deep, and only its first element loses its
            // category text.
            body.getAsJsonObject("data").getAsJsonObject("data").getAsJsonArray("data").get(0)
                    .getAsJsonObject().addProperty("major_type_zh", "");
            // The original content type is kept so the library parses the edited body as it would
            // the real one.
            return reply.newBuilder().body(ResponseBody.create(reply.body().contentType(), body.toString())).build();
        }).build());
        // The caller has to put this client back, or later requests in the same test keep going
        // through the interceptor.
        return before;
    }

    /** The student's report 9005 (seed/assessments.json) and its college recommendations. */
    private static CollegeRecommentActivity studentsColleges() {
        CpWebviewActivity page = report("9005");
        // Checks that the student's role chose the student report host before anything on the page
        // is used.
        assertEquals("https://h5.service-e.example/report/index.html?id=9005",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        js(page, "jump", "9005", "college");
        CollegeRecommentActivity colleges = AppTests.next(CollegeRecommentActivity.class);
        // The list fills from a server reply, so its first rows are waited for before the screen
        // is handed on.
        AppTests.await(() -> dataRows(colleges.findViewById(R.id.recyle_view)) > 0);
        return colleges;
    }

    /** A report page that cannot be reached shows the error view; a picture it lacks does not. */
    @Test
    public void unreachableReportShowsError() {
        student("s-1001");
        CpWebviewActivity report = report("9005");
        View error = report.findViewById(R.id.three_lib_base_error);
        String url = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl();
        // A picture that fails to load (mainFrame false) must leave the error view hidden. This
        // runs before the page failure, because an error view already shown would hide the
        // outcome.
        load(report, pageRequest("https://img.service-a.example/missing.png", false));
        assertEquals(View.GONE, error.getVisibility());
        // The same callbacks for the page's own URL, as the main frame, must now show the error
        // view.
        load(report, pageRequest(url, true));
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    /**
     * The major cards show each major's own category; a major opened without a reform province
     * lists the colleges of the province it then shows.
     */
    @Test
    public void majorCardsAndMajorWithoutProvince() {
        student("s-1001");
        // Installed before the majors screen opens, so the second page it loads is the altered
        // one.
        OkHttpClient plain = secondPageFirstMajorWithoutType();
        js(report("9005"), "jump", "9005", "major");
        MajorRecommentActivity majors = AppTests.next(MajorRecommentActivity.class);
        RecyclerView list = majors.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(list) > 0);
        // Scrolling to the last row triggers loading of the next page; the second scroll lays out
        // the rows that page added.
        row(list, list.getAdapter().getItemCount() - 1);
        AppTests.await(() -> dataRows(list) > 10);
        row(list, list.getAdapter().getItemCount() - 1);
        // Row 10 is the last major of the first page (with the header at 0) and keeps its
        // category. Row 11 is the second page's first major, whose category was blanked, so its
        // card must show none rather than its neighbour's.
        assertNotEquals("", text(row(list, 10), R.id.tv_name));
        assertEquals("", text(row(list, 11), R.id.tv_name));
        // Restored before the detail screens, which must load their colleges from the unaltered
        // server.
        OkGo.getInstance().setOkHttpClient(plain);

        tap(row(list, 1));
        // The intent is peeked before AppTests.next takes the started screen up, to reuse its
        // extra below.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        RecyclerView preset = AppTests.next(WishMajorDetailActivity.class).findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(preset) > 0);
        ToDetailData major = (ToDetailData) opened.getSerializableExtra(Constants.PASS_OBJECT);
        // Clearing both reform fields opens the same major as though no reform province were
        // known. The screen must then show 北京 and list the same colleges as when the province was
        // given.
        major.reformId = 0;
        major.reformName = null;
        ThreeLibUtils.startMajorDetail(majors, major);
        WishMajorDetailActivity detail = AppTests.next(WishMajorDetailActivity.class);
        RecyclerView colleges = detail.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(colleges) > 0);
        assertEquals("北京", text(detail, R.id.tv_major_select));
        assertEquals(collegeNames(data(preset)), collegeNames(data(colleges)));
    }

    /** A wish changed on a college opened before a refresh shortened the list leaves the list as it is. */
    @Test
    public void wishAfterListShortened() {
        student("s-1001");
        CollegeRecommentActivity colleges = studentsColleges();
        RecyclerView list = colleges.findViewById(R.id.recyle_view);
        // Loading to the end first makes the list 18 rows long, so a row beyond the first page can
        // be opened.
        row(list, list.getAdapter().getItemCount() - 1);
        AppTests.await(() -> dataRows(list) == 18);
        SubscriberFailures failures = new SubscriberFailures();
        EventBus.getDefault().register(failures);
        // The held request is the refresh's: it waits on the returned latch until counted down, so
        // the tap below reaches row 15 while the list is still long.
        CountDownLatch refresh = AppTests.hold("getcollegelist");
        ((SmartRefreshLayout) colleges.findViewById(R.id.swipeLayout)).autoRefresh();
        // Opens the college at row 15, which the refreshed first page of 10 rows no longer
        // reaches.
        tap(row(list, 15));
        WishCollegeDetailActivity detail = AppTests.next(WishCollegeDetailActivity.class);
        // the refreshed first page arrives; the page after it is still on its way
        CountDownLatch nextPage = AppTests.hold("getcollegelist");
        refresh.countDown();
        AppTests.await(() -> dataRows(list) == 10);
        TextView wish = detail.findViewById(R.id.tv_right_function);
        int before = topIcon(wish);
        // wished and taken back, leaving the stand-in's wishes as they were
        for (int i = 0; i < 2; i++) {
            int now = topIcon(wish);
            tap(wish);
            AppTests.await(() -> topIcon(wish) != now);
        }
        // The next page is released before unregistering, so a failure while it is applied is
        // still collected.
        nextPage.countDown();
        EventBus.getDefault().unregister(failures);
        assertEquals(before, topIcon(wish));
        // An empty list means no event subscriber threw while the wish was reported back to the
        // shorter list.
        assertEquals(List.of(), failures.seen);
    }

    /** J22, J23: both tests answered, scores imported and completed; the report recommends from them. */
    @Test
    public void assessmentFromTestsToReport() {
        student("s-1002");
        ChooseCorseCpActivity choose = Robolectric.buildActivity(ChooseCorseCpActivity.class).setup().get();
        assertEquals("进入测评", text(choose, R.id.btn_to_cp));
        tap(choose.findViewById(R.id.btn_to_cp));
        CourseCpTestActivity test = AppTests.next(CourseCpTestActivity.class);
        // The first test's length comes from the server, so the counter is awaited before
        // answering.
        AppTests.await(() -> text(test, R.id.tv_answer_num).endsWith("/12"));
        answerAll(test, 12);
        assertEquals("进入下一个测评", text(test, R.id.tv_go_preitem));
        tap(test.findViewById(R.id.tv_go_preitem));
        // The second test starts over at 1 and has 8 questions.
        AppTests.await(() -> text(test, R.id.tv_answer_num).equals("1/8"));
        answerAll(test, 8);
        assertEquals("进入成绩导入", text(test, R.id.tv_go_preitem));
        tap(test.findViewById(R.id.tv_go_preitem));
        // The test screen closes as the score screen opens.
        assertTrue(test.isFinishing());

        // the latest exam (三月月考) is filled in; the student imports the 期末考试 instead
        FillScoreActivity fill = AppTests.next(FillScoreActivity.class);
        RecyclerView subjects = fill.findViewById(R.id.recycle);
        // The score sheet arrives already filled in from the student's latest exam; its first
        // subject reads 124.
        AppTests.await(() -> score(subjects, 0).equals("124"));
        tap(fill.findViewById(R.id.tv_right_function));
        // Robolectric does not start the requested screen, so the intent it recorded is used to
        // build that screen by hand.
        Intent request = shadowOf(fill).getNextStartedActivityForResult().intent;
        LinkScoreActivity link = Robolectric.buildActivity(LinkScoreActivity.class, request).setup().get();
        RecyclerView exams = link.findViewById(R.id.recycle);
        // The student has two exams; row 1 is the one chosen.
        AppTests.await(() -> exams.getAdapter().getItemCount() == 2);
        tap(row(exams, 1));
        tap(link.findViewById(R.id.btn_submit));
        AppTests.await(link::isFinishing);
        // Hands the chosen exam back to the score screen as onActivityResult would, with the code
        // and data the link screen set.
        shadowOf(fill).receiveResult(request, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
        assertEquals("期末考试", text(fill, R.id.tv_name));
        assertEquals("121", score(subjects, 0));
        // Row 3 is empty because the chosen exam has no score for it.
        assertEquals("", score(subjects, 3));
        // 物理, 化学 and 生物 were not in that exam
        for (int i = 3; i <= 5; i++) {
            ((EditText) row(subjects, i).findViewById(R.id.et_input)).setText("9" + i);
        }
        tap(fill.findViewById(R.id.btn_submit));
        // The submit reply lands on a later main-thread turn, so each poll idles the Looper for
        // 100 ms before checking.
        AppTests.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return fill.isFinishing();
        });
        // the reply is handled on the main thread: no OkHttp thread is left looping for it
        assertTrue("a looping OkHttp thread", Thread.getAllStackTraces().values().stream().noneMatch(trace ->
                Arrays.stream(trace).anyMatch(f -> f.getClassName().startsWith("okhttp3"))
                        && Arrays.stream(trace).anyMatch(f -> f.getClassName().equals("android.os.Looper")
                        && f.getMethodName().endsWith("loop"))));
        CpWebviewActivity report = AppTests.next(CpWebviewActivity.class);
        String url = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl();
        // A new report's id is not fixed, so only its form is checked: 9 followed by three digits.
        assertTrue(url, url.matches("https://h5\\.service-e\\.example/report/index\\.html\\?id=9\\d{3}"));

        // recommended from these scores and answers: the three best electives, all liked alike
        js(report, "jump", url.substring(url.indexOf("id=") + 3), "college");
        CollegeRecommentActivity colleges = AppTests.next(CollegeRecommentActivity.class);
        AppTests.await(() -> dataRows(colleges.findViewById(R.id.recyle_view)) > 0);
        assertEquals("655分", text(colleges, R.id.tv_total_score));
        assertEquals("生物、化学、物理", text(colleges, R.id.tv_major_recommend));
    }

    /** J22's score entry: nine scores of at most 150, and a sheet the server refuses stays on screen. */
    @Test
    public void scoreEntryRefusals() {
        student("s-1003");
        FillScoreActivity fill = Robolectric.buildActivity(FillScoreActivity.class).setup().get();
        RecyclerView subjects = fill.findViewById(R.id.recycle);
        // This student's sheet comes partly filled, with row 3 at 92, and the rest left empty so
        // that submitting is refused.
        AppTests.await(() -> score(subjects, 3).equals("92"));
        tap(fill.findViewById(R.id.btn_submit));
        assertEquals("请输入分数", toast());
        EditText chemistry = row(subjects, 4).findViewById(R.id.et_input);
        // A value over 150 is cleared at once and announced with a toast.
        chemistry.setText("151");
        assertEquals("", chemistry.getText().toString());
        assertEquals("分数不大于150", toast());
        for (int i = 4; i <= 8; i++) {
            ((EditText) row(subjects, i).findViewById(R.id.et_input)).setText("80");
        }
        // rows bound again show what was typed; an erased score is missing again
        subjects.getAdapter().notifyDataSetChanged();
        assertEquals("80", score(subjects, 4));
        ((EditText) row(subjects, 8).findViewById(R.id.et_input)).setText("");
        tap(fill.findViewById(R.id.btn_submit));
        assertEquals("请输入分数", toast());
        ((EditText) row(subjects, 8).findViewById(R.id.et_input)).setText("80");
        // the two tests were not taken on this phone
        tap(fill.findViewById(R.id.btn_submit));
        // The refusal comes from the server's reply, so the toast is polled for while idling.
        AppTests.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "请完成全部题目后再提交".equals(toast());
        });
        // The sheet stays open after the refusal, so nothing typed is lost.
        assertFalse(fill.isFinishing());
    }

    /** J23, J25: the app's teacher opens a student's report and its college recommendations. */
    @Test
    public void teacherReportOpensCollegeRecommendations() {
        AppTests.freshInstall();
        // mainScreen opens the app as its teacher, which selects the teacher's report host below.
        AppTests.mainScreen();
        CpWebviewActivity page = report("9005");
        assertEquals("https://h5.service-c.example/report2/?id=9005",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        js(page, "jump", "9005", "college");
        CollegeRecommentActivity colleges = AppTests.next(CollegeRecommentActivity.class);
        RecyclerView list = colleges.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(list) > 0);
        assertEquals("624分", text(colleges, R.id.tv_total_score));
        assertEquals("物理、化学、生物", text(colleges, R.id.tv_major_recommend));
        View mine = colleges.findViewById(R.id.ll_my_province);
        assertEquals("北京", text(mine, R.id.tv_province));
        assertEquals(10, dataRows(list));
        // The teacher's cards show no wish icon.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_collect).getVisibility());
        row(list, list.getAdapter().getItemCount() - 1);
        // Scrolling to the end loads the second page, for 18 colleges in all.
        AppTests.await(() -> dataRows(list) == 18);

        // The tag picker sits on the header row at position 0.
        tap(row(list, 0).findViewById(R.id.tv_tag));
        pick("保底");
        // Choosing 保底 filters the list, so it must end up shorter than the full 18.
        AppTests.await(() -> dataRows(list) < 18);
        // Each remaining data row, from 1 to the new count, must carry the 保 tag.
        for (int i = 1; i <= dataRows(list); i++) {
            assertEquals("保", text(row(list, i), R.id.tv_tag));
        }
        tap(row(list, 1));
        WishCollegeDetailActivity detail = AppTests.next(WishCollegeDetailActivity.class);
        // The teacher cannot wish a college from its screen either.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_right_function).getVisibility());
    }

    /** J26, J28: the major recommendations by category and province, and a major's colleges. */
    @Test
    public void teacherMajorRecommendations() {
        AppTests.freshInstall();
        AppTests.mainScreen();
        js(report("9005"), "jump", "9005", "major");
        MajorRecommentActivity majors = AppTests.next(MajorRecommentActivity.class);
        RecyclerView list = majors.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(list) > 0);
        View province = row(list, 0).findViewById(R.id.ll_choose_province);
        assertEquals("北京", text(province, R.id.tv_province));
        assertEquals(10, dataRows(list));
        row(list, list.getAdapter().getItemCount() - 1);
        // Scrolling to the end loads a second page of 10 majors.
        AppTests.await(() -> dataRows(list) == 20);

        tap(row(list, 0).findViewById(R.id.tv_major_select));
        // Two wheels: the category and, within it, the major; the list narrows to that one major.
        pick("电子信息类", "通信工程");
        AppTests.await(() -> dataRows(list) == 1);
        assertEquals("电子信息类 - 通信工程", text(majors, R.id.tv_major_select));
        tap(row(list, 0).findViewById(R.id.ll_choose_province));
        pick("福建");
        // Changing the province reloads the list; the wait holds until both the header and the
        // single row are in.
        AppTests.await(() -> text(province, R.id.tv_province).equals("福建")
                && dataRows(list) == 1);
        assertEquals("通信工程", text(row(list, 1), R.id.tv_name_another));

        tap(row(list, 1));
        WishMajorDetailActivity detail = AppTests.next(WishMajorDetailActivity.class);
        assertEquals("物理、化学、生物", text(detail, R.id.tv_tittle));
        // 展开 and 收起 show their arrows apart
        TextView show = detail.findViewById(R.id.tv_show);
        tap(show);
        // Colour of the right-hand arrow after the first tap; the second tap must give it another
        // colour.
        int retract = AppTests.colour(show.getCompoundDrawables()[2]);
        tap(show);
        assertNotEquals(retract, AppTests.colour(show.getCompoundDrawables()[2]));
        // The province chosen on the list is carried into the major's screen.
        assertEquals("福建", text(detail, R.id.tv_major_select));
        assertTrue(detail.findViewById(R.id.tv_right_function).getVisibility() != View.VISIBLE);
        RecyclerView colleges = detail.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(colleges) > 0);
        // Row 1 is the first college, showing the subject requirement for this major.
        assertEquals("物理--须全部选考", text(row(colleges, 1), R.id.tv_address));
    }

    /** J24: the student's assessments, newest first, each opening its report. */
    @Test
    public void historyOfAssessments() {
        student("s-1001");
        ChooseCorseCpActivity choose = Robolectric.buildActivity(ChooseCorseCpActivity.class).setup().get();
        assertEquals("历史测评", text(choose, R.id.btn_my_wish));
        tap(choose.findViewById(R.id.btn_my_wish));
        HistoryCpActivity history = AppTests.next(HistoryCpActivity.class);
        RecyclerView list = history.findViewById(R.id.id_stickynavlayout_innerscrollview);
        AppTests.await(() -> dataRows(list) > 0);
        // All four of the student's assessments are listed; the report is row 3, the last.
        assertEquals(4, dataRows(list));
        assertEquals("MBTI 性格测评", text(row(list, 0), R.id.type_txt));
        assertEquals("选科测评报告", text(row(list, 3), R.id.type_txt));
        tap(row(list, 3));
        CpWebviewActivity page = AppTests.next(CpWebviewActivity.class);
        assertEquals("https://h5.service-e.example/report/index.html?id=9005",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** J24: the wish lists show the student's wishes; one is removed there after asking. */
    @Test
    public void wishListsShowAndRemoveWishes() {
        student("s-1001");
        RecyclerView colleges = studentsColleges().findViewById(R.id.recyle_view);
        tap(row(colleges, 1).findViewById(R.id.iv_collect));
        // The card's icon changes only once the server has accepted the wish, hence the wait.
        AppTests.await(() -> icon(row(colleges, 1)) == R.drawable.icon_collection);
        String college = text(row(colleges, 1), R.id.tv_name);
        MyWishActivity wishes = Robolectric.buildActivity(MyWishActivity.class).setup().get();
        RecyclerView cards = wishes.findViewById(R.id.id_stickynavlayout_innerscrollview);

        // Card 0 of the wish screen opens the college wishes.
        tap(row(cards, 0));
        MyWishCollectionActivity wished = AppTests.next(MyWishCollectionActivity.class);
        RecyclerView rows = wished.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(rows) == 1);
        assertEquals(college, text(row(rows, 0), R.id.tv_name));
        tap(row(rows, 0).findViewById(R.id.iv_collect));
        confirm("是否取消收藏?");
        AppTests.await(() -> dataRows(rows) == 0);
        // With no wishes left, the adapter's empty view takes row 0 and shows the tip text.
        assertEquals("暂无数据", text(row(rows, 0), R.id.tv_error_tips));

        // a major wished on its screen is in the other list
        CpWebviewActivity page = report("9005");
        js(page, "jump", "9005", "major");
        MajorRecommentActivity majors = AppTests.next(MajorRecommentActivity.class);
        RecyclerView majorRows = majors.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(majorRows) > 0);
        // Student major cards show no wish icon; majors are wished from their own screen.
        assertEquals(View.GONE, row(majorRows, 1).findViewById(R.id.iv_collect).getVisibility());
        tap(row(majorRows, 1));
        WishMajorDetailActivity major = AppTests.next(WishMajorDetailActivity.class);
        TextView wish = major.findViewById(R.id.tv_right_function);
        tap(wish);
        AppTests.await(() -> topIcon(wish) == R.drawable.icon_collection);
        tap(row(cards, 1));
        MyWishCollectionActivity wishedMajors = AppTests.next(MyWishCollectionActivity.class);
        RecyclerView majorWishes = wishedMajors.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(majorWishes) == 1);
        // The wished major's row shows the same text as the major screen's introduction.
        assertEquals(text(major, R.id.tv_introduction_detail),
                text(row(majorWishes, 0), R.id.tv_name_another));
        // Taking the wish back leaves the student's wishes as the test found them.
        tap(wish);
        AppTests.await(() -> topIcon(wish) == R.drawable.icon_not_collection);

        // Card 2 opens the history of assessments.
        tap(row(cards, 2));
        AppTests.next(HistoryCpActivity.class);
    }

    /** The screen the library's questions (Kutils) are asked on is let go once it is destroyed. */
    @Test
    public void destroyedScreenIsNotKeptForQuestions() {
        student("s-1001");
        ActivityController<MyWishActivity> wishes = Robolectric.buildActivity(MyWishActivity.class).setup();
        // The library keeps the resumed screen in the static context and asks its questions there.
        assertSame(wishes.get(), ThreeLibUtils.context);
        wishes.pause().stop().destroy();
        // After destroy the field must hold something else, so the destroyed screen can be
        // collected.
        assertNotSame(wishes.get(), ThreeLibUtils.context);
    }

    /** J27, J29: a wish added on a card shows on the college's screen, and removed there, on the card. */
    @Test
    public void wishAgreesBetweenCardAndDetail() {
        student("s-1001");
        RecyclerView list = studentsColleges().findViewById(R.id.recyle_view);
        assertEquals(R.drawable.icon_not_collection, icon(row(list, 2)));
        tap(row(list, 2).findViewById(R.id.iv_collect));
        AppTests.await(() -> icon(row(list, 2)) == R.drawable.icon_collection);
        String name = text(row(list, 2), R.id.tv_name);

        tap(row(list, 2));
        WishCollegeDetailActivity detail = AppTests.next(WishCollegeDetailActivity.class);
        TextView wish = detail.findViewById(R.id.tv_right_function);
        // The college's screen opens with the wish already shown, as made on the card.
        assertEquals(R.drawable.icon_collection, topIcon(wish));
        RecyclerView majors = detail.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(majors) > 0);
        // Row 0 of the detail list is a header with the college's name and its province picker.
        View header = row(majors, 0);
        assertEquals(name, text(header, R.id.tv_name));
        // the college's majors for the reform province shown
        View province = header.findViewById(R.id.ll_choose_province);
        assertEquals("北京", text(province, R.id.tv_province));
        // A snapshot of the majors shown before choosing a province.
        List<?> shown = data(majors);
        tap(province);
        pick("北京");
        // Choosing the same province still reloads, so the wait holds until the items are not all
        // the earlier ones; the names must then match the snapshot.
        AppTests.await(() -> !data(majors).containsAll(shown));
        assertEquals(majorNames(shown), majorNames(data(majors)));

        tap(wish);
        AppTests.await(() -> topIcon(wish) == R.drawable.icon_not_collection);
        // The list screen is still alive behind the detail, and its card now shows the wish
        // removed.
        assertEquals(R.drawable.icon_not_collection, icon(row(list, 2)));
    }

    /** The career user's assessment: both tests, every score typed in, the report on the career host. */
    @Test
    public void careerAssessmentFromTestsToReport() {
        career("c-2002");
        ChooseCorseCpActivity choose = Robolectric.buildActivity(ChooseCorseCpActivity.class).setup().get();
        // The career role labels the entry button differently from the student role.
        assertEquals("开始测评", text(choose, R.id.btn_to_cp));
        tap(choose.findViewById(R.id.btn_to_cp));
        CourseCpTestActivity test = AppTests.next(CourseCpTestActivity.class);
        AppTests.await(() -> text(test, R.id.tv_answer_num).endsWith("/12"));
        answerAll(test, 12);
        tap(test.findViewById(R.id.tv_go_preitem));
        AppTests.await(() -> text(test, R.id.tv_answer_num).equals("1/8"));
        answerAll(test, 8);
        tap(test.findViewById(R.id.tv_go_preitem));

        // nothing is filled in for a career user; all nine scores are asked for
        FillScoreLmActivity fill = AppTests.next(FillScoreLmActivity.class);
        RecyclerView subjects = fill.findViewById(R.id.recycle);
        // No row is prefilled. Rows 1 to 8 get "91" to "98", and row 0 is left empty on purpose.
        for (int i = 0; i < 9; i++) {
            assertEquals("", score(subjects, i));
            if (i > 0) {
                ((EditText) row(subjects, i).findViewById(R.id.et_input)).setText("9" + i);
            }
        }
        tap(fill.findViewById(R.id.tv_submit));
        // The empty first score alone keeps the sheet from being sent.
        assertEquals("请输入分数", toast());
        ((EditText) row(subjects, 0).findViewById(R.id.et_input)).setText("120");
        tap(fill.findViewById(R.id.tv_submit));
        AppTests.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return fill.isFinishing();
        });
        CpWebviewActivity report = AppTests.next(CpWebviewActivity.class);
        String url = shadowOf((WebView) report.findViewById(R.id.webview)).getLastLoadedUrl();
        // The career report opens on the teacher's host with a new id of the same form.
        assertTrue(url, url.matches("https://h5\\.service-c\\.example/report2/\\?id=9\\d{3}"));
    }

    /** The career user's assessments, behind the third card of the wish screen. */
    @Test
    public void careerHistoryOfAssessments() {
        career("c-2001");
        MyWishActivity wishes = Robolectric.buildActivity(MyWishActivity.class).setup().get();
        // A career user reaches the history through card 2 of the wish screen, not through a
        // button on the choose screen.
        tap(row(wishes.findViewById(R.id.id_stickynavlayout_innerscrollview), 2));
        HistoryCpActivity history = AppTests.next(HistoryCpActivity.class);
        RecyclerView list = history.findViewById(R.id.id_stickynavlayout_innerscrollview);
        AppTests.await(() -> dataRows(list) > 0);
        assertEquals(1, dataRows(list));
        assertEquals("选科测评报告", text(row(list, 0), R.id.type_txt));
        tap(row(list, 0));
        CpWebviewActivity page = AppTests.next(CpWebviewActivity.class);
        // The single entry opens report 9006 on the career host.
        assertEquals("https://h5.service-c.example/report2/?id=9006",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A career user wishes majors on their cards, takes one back there and the other in 我的心愿. */
    @Test
    public void careerMajorWishes() {
        career("c-2001");
        js(report("9006"), "jump", "9006", "major");
        MajorRecommentActivity majors = AppTests.next(MajorRecommentActivity.class);
        RecyclerView list = majors.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(list) > 1);
        // Career major cards, unlike the student's, show the wish icon.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_collect).getVisibility());
        for (int i = 1; i <= 2; i++) {
            // The lambda below needs an effectively final copy of the loop index.
            int at = i;
            assertEquals(R.drawable.icon_not_collection, icon(row(list, at)));
            tap(row(list, at).findViewById(R.id.iv_collect));
            AppTests.await(() -> icon(row(list, at)) == R.drawable.icon_collection);
        }
        // Taking back row 1's wish on its card must leave row 2's wish in place.
        tap(row(list, 1).findViewById(R.id.iv_collect));
        AppTests.await(() -> icon(row(list, 1)) == R.drawable.icon_not_collection);
        assertEquals(R.drawable.icon_collection, icon(row(list, 2)));
        String kept = text(row(list, 2), R.id.tv_name_another);

        ChooseCorseCpActivity choose = Robolectric.buildActivity(ChooseCorseCpActivity.class).setup().get();
        // For a career user this button reads 我的心愿 and opens the wish screen.
        assertEquals("我的心愿", text(choose, R.id.btn_my_wish));
        tap(choose.findViewById(R.id.btn_my_wish));
        MyWishActivity wishes = AppTests.next(MyWishActivity.class);
        // Card 1 holds the major wishes.
        tap(row(wishes.findViewById(R.id.id_stickynavlayout_innerscrollview), 1));
        MyWishCollectionActivity wished = AppTests.next(MyWishCollectionActivity.class);
        RecyclerView rows = wished.findViewById(R.id.recyle_view);
        AppTests.await(() -> dataRows(rows) == 1);
        assertEquals(kept, text(row(rows, 0), R.id.tv_name_another));
        assertEquals(R.drawable.icon_collection, icon(row(rows, 0)));
        tap(row(rows, 0).findViewById(R.id.iv_collect));
        confirm("是否取消收藏?");
        // Removing the last wish there, after confirming, empties the list and leaves the career
        // user with no major wishes.
        AppTests.await(() -> dataRows(rows) == 0);
    }
}
