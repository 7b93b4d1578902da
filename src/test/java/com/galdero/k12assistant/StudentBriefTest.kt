/*
 * Tests the student brief screens under Robolectric against the local backend. Most tests store a
 * student uuid in SPUtils, build StudentBriefActivity and wait until the replies show on screen
 * before asserting. Helpers read loaded rows from the BaseQuickAdapter data. They send finger
 * drags to trigger pull-to-refresh or load-more. They also rebuild ApiConfig's Retrofit with an
 * OkHttp interceptor that holds back or fails chosen requests. Each test begins after
 * AppTests.freshInstall and ends with AppTests.settle, so state written in one test does not reach
 * the next.
 */
package com.galdero.k12assistant

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galdero.k12assistant.data.ScoreList
import com.galdero.k12assistant.data.SubjectScore
import com.galdero.k12assistant.fragments.StudentBriefFragment
import com.galdero.k12assistant.ui.ExamListActivity
import com.galdero.k12assistant.ui.LookSubjectDeatilActivity
import com.galdero.k12assistant.ui.StudentBriefActivity
import com.google.android.material.tabs.TabLayout
import com.yc.lib.api.ApiConfig
import ddzx.com.three_lib.Constants
import ddzx.com.three_lib.activities.CollegeDetailActivity
import ddzx.com.three_lib.activities.MajorDetailActivity
import ddzx.com.three_lib.activities.OccupationDetailActivity
import ddzx.com.three_lib.activities.xkcp.CollegeRecommentActivity
import ddzx.com.three_lib.activities.xkcp.CpWebviewActivity
import ddzx.com.three_lib.activities.xkcp.MajorRecommentActivity
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The student brief opened from a chat: the profile, the exam list and one exam's subject scores,
 * the assessment reports and a report's page (J19a-J19d).
 */
@RunWith(RobolectricTestRunner::class)
class StudentBriefTest {
    @Before
    fun fresh() = AppTests.freshInstall()

    @After
    fun settle() = AppTests.settle()

    /** The brief of the student whose uuid the chat's top-right button stored. */
    private fun brief(student: String): StudentBriefActivity {
        // The brief takes its student from the SP_CURRENT_SUTDENT_ID preference, so the uuid is
        // written after the main screen is up and before the activity is built and set up.
        AppTests.mainScreen()
        SPUtils.getInstance().put(K12Constants.SP_CURRENT_SUTDENT_ID, student)
        return Robolectric.buildActivity(StudentBriefActivity::class.java).setup().get()
    }

    /** The assessment reports tab of the brief, chosen as the user does. */
    private fun reports(brief: StudentBriefActivity): RecyclerView {
        // Index 1 is the reports tab; clicking the tab's own view goes through the tab listener as
        // a user's tap does, rather than moving the pager directly.
        brief.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view.performClick()
        return brief.findViewById(R.id.recyclerview)
    }

    /**
     * Converts the CharSequence to a String so assertEquals compares it with String literals.
     */
    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The text in view id of each row on screen. */
    private fun rows(list: RecyclerView, id: Int) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Reads the adapter's backing list, which holds every loaded row, including rows scrolled off
     * screen.
     */
    private fun data(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    /**
     * Differs from childCount: the empty-reports test shows the empty view as a child while this
     * count stays 0.
     */
    private fun rowCount(list: RecyclerView) = data(list).size

    /** A finger drag on the view: down (dy > 0) pulls to refresh, up pulls to load more. */
    private fun drag(view: View, dy: Float) {
        // The touch lands at the view's centre; every event shares the down time t.
        val x = view.width / 2f
        val y = view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten MOVE events 10 ms apart, each a tenth further. With dy = 400 the finger passes y+40,
        // y+80, … y+400, spreading the movement over steps as a real drag does.
        for (i in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0))
        }
        // UP comes 10 ms after the last MOVE, at the full offset.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0))
    }

    /** From now on the app's requests (on the client ApiConfig built) pass the interceptor first. */
    private fun intercept(interceptor: Interceptor) {
        val retrofit = ApiConfig.getInstants()
        // OkHttpClient.newBuilder keeps the same dispatcher, so repliesHandled still counts calls
        // on the intercepted client.
        val client = (retrofit.callFactory() as OkHttpClient).newBuilder().addInterceptor(interceptor).build()
        // Replaces the private static field named "retrofit", so only requests built from
        // ApiConfig.getInstants() after this point pass the interceptor.
        ReflectionHelpers.setStaticField(ApiConfig::class.java, "retrofit", retrofit.newBuilder().client(client).build())
    }

    /** Every request the app made has been answered and the answer handled. */
    private fun repliesHandled() {
        // Reads the current client. Its dispatcher is shared with the client it was built from, so
        // calls on either are counted.
        val http = ApiConfig.getInstants().callFactory() as OkHttpClient
        // runningCallsCount includes asynchronous calls still in flight; this waits until it
        // reaches zero.
        AppTests.await { http.dispatcher().runningCallsCount() == 0 }
    }

    @Test
    fun profileTabShowsTheStudentFromTheServer() {
        // The decor view lets text() search the whole window, including the pager's pages.
        val root = brief("s-1001").window.decorView
        // The nickname stays empty until the profile reply is shown, so the waits key on it.
        AppTests.await { text(root, R.id.tv_nick).isNotEmpty() }
        assertEquals("小明", text(root, R.id.tv_nick))
        assertEquals("男", text(root, R.id.tv_gender))
        assertEquals("高二", text(root, R.id.tv_study_stage))
        assertEquals("北京市第八十中学", text(root, R.id.tv_school))
        assertEquals("物理类", text(root, R.id.tv_subject_type))
        assertEquals("综合类", text(root, R.id.tv_exam_direction))
        assertEquals("编程/篮球", text(root, R.id.tv_interest))
        assertEquals("工程师", text(root, R.id.tv_career))
        assertEquals("612", text(root, R.id.tv_score))
        // The expected address keeps its two spaces exactly as the screen joins the parts.
        assertEquals("北京市朝阳区  建国路 1 号", text(root, R.id.tv_receiving_address))
    }

    @Test
    fun profileOfOldExamModelShowsSubjectGroupAndKeepsMissingAddress() {
        val root = brief("s-1002").window.decorView
        AppTests.await { text(root, R.id.tv_nick).isNotEmpty() }
        assertEquals("高三", text(root, R.id.tv_study_stage))
        assertEquals("文科综合", text(root, R.id.tv_subject_type))
        // For this student the exam direction is blank while the missing address shows the
        // placeholder text.
        assertEquals("", text(root, R.id.tv_exam_direction))
        assertEquals("暂无", text(root, R.id.tv_receiving_address))
    }

    @Test
    fun scoreOpensThePagedExamList() {
        val brief = brief("s-1004")
        AppTests.await { text(brief.window.decorView, R.id.tv_nick).isNotEmpty() }
        // Tapping the score opens the exam list.
        brief.findViewById<View>(R.id.tv_score).performClick()
        val exams = AppTests.next(ExamListActivity::class.java)
        val list = exams.findViewById<RecyclerView>(R.id.recyclerview)
        // The first page holds 15 exams, newest first.
        AppTests.await { rowCount(list) == 15 }
        assertEquals("2022-12-12", rows(list, R.id.tv_time)[0])

        // Scrolling to the last loaded row asks for the next page, which adds exactly one exam (16
        // rows), the oldest.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppTests.await { rowCount(list) == 16 }
        assertEquals("2022-01-01", (data(list).last() as ScoreList).exam_time)

        // The list must be back at the top, and laid out, before a downward drag can pull to
        // refresh.
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        drag(exams.findViewById(R.id.refreshLayout), 400f)
        // The refresh replaces the list with the first page again: 15 rows, not 31.
        AppTests.await { rowCount(list) == 15 }
    }

    @Test
    fun examOpensItsSubjectScores() {
        val brief = brief("s-1001")
        AppTests.await { text(brief.window.decorView, R.id.tv_nick).isNotEmpty() }
        brief.findViewById<View>(R.id.tv_score).performClick()
        val exams = AppTests.next(ExamListActivity::class.java)
        val list = exams.findViewById<RecyclerView>(R.id.recyclerview)
        AppTests.await { rowCount(list) == 3 }
        // the latest exam is of type 19, shown by its own name
        assertEquals(listOf("三月月考", "期末考试", "期中考试"), rows(list, R.id.tv_title))
        // The first child is the newest exam, the one of type 19.
        list.getChildAt(0).performClick()
        val subjects = AppTests.next(LookSubjectDeatilActivity::class.java)
        val scores = subjects.findViewById<RecyclerView>(R.id.recyclerview)
        AppTests.await { rowCount(scores) == 3 }
        assertEquals(listOf("语文", "数学", "英语"), rows(scores, R.id.tv_title))
        // Scores are shown as the server sends them: 118.5 keeps its decimal and 131 has none.
        assertEquals(listOf("118.5", "131", "129"), rows(scores, R.id.tv_score))
        assertEquals(listOf("2", "1", "2"), rows(scores, R.id.tv_rank))
    }

    @Test
    fun subjectsWithoutAScoreShowNone() {
        AppTests.mainScreen()
        SPUtils.getInstance().put(K12Constants.SP_CURRENT_SUTDENT_ID, "s-1003")
        // Opens the subject scores directly with exam id "301" in PASS_STRING, bypassing the exam
        // list, for student s-1003.
        val intent = Intent(RuntimeEnvironment.getApplication(), LookSubjectDeatilActivity::class.java)
            .putExtra(K12Constants.PASS_STRING, "301")
        val scores = Robolectric.buildActivity(LookSubjectDeatilActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.recyclerview)
        AppTests.await { rowCount(scores) == 9 }
        // a list about one row high: scrolling down binds rows to views that showed other subjects
        scores.layoutParams.height = (60 * scores.resources.displayMetrics.density).toInt()
        scores.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        // Scrolls 20 px at a time to the bottom and checks every row on screen at each step. A
        // recycled view that kept an earlier subject's score would fail here.
        while (scores.canScrollVertically(1)) {
            scores.scrollBy(0, 20)
            for (row in (0 until scores.childCount).map { scores.getChildAt(it) }) {
                // getChildAdapterPosition maps the view to the subject it now shows.
                val subject = data(scores)[scores.getChildAdapterPosition(row)] as SubjectScore
                if (subject.score.isEmpty()) {
                    // The assertion message is the subject's value, naming the row that failed.
                    assertEquals(subject.subject_value, "--", text(row, R.id.tv_score))
                }
            }
        }
        // At the bottom, the last child is the last of the 9 subjects, with both score and rank
        // shown as "--".
        val last = scores.getChildAt(scores.childCount - 1)
        assertEquals("政治", text(last, R.id.tv_title))
        assertEquals("--", text(last, R.id.tv_score))
        assertEquals("--", text(last, R.id.tv_rank))
    }

    @Test
    fun reportsTabIsPagedAndOpensTheReportPage() {
        val brief = brief("s-1004")
        val list = reports(brief)
        // The first page holds 10 reports.
        AppTests.await { rowCount(list) == 10 }
        assertEquals("学习风格测评 11", rows(list, R.id.type_txt)[0])

        list.scrollToPosition(9)
        shadowOf(Looper.getMainLooper()).idle()
        // A negative dy drags upward at the bottom of the list, which loads the second page: one
        // more report, 11 in all.
        drag(brief.findViewById(R.id.refreshLayout), -400f)
        AppTests.await { rowCount(list) == 11 }
        list.scrollToPosition(0)
        shadowOf(Looper.getMainLooper()).idle()
        // A downward drag at the top refreshes back to the first page of 10.
        drag(brief.findViewById(R.id.refreshLayout), 400f)
        AppTests.await { rowCount(list) == 10 }

        // Tapping the first report opens the web page whose address carries that report's id.
        list.getChildAt(0).performClick()
        val report = AppTests.next(CpWebviewActivity::class.java)
        assertEquals("https://h5.service-c.example/report2/?id=8011",
            shadowOf(report.findViewById<WebView>(ddzx.com.three_lib.R.id.webview)).lastLoadedUrl)
    }

    @Test
    fun reportsOfAStudentWithoutAnyShowTheEmptyView() {
        val brief = brief("s-1003")
        val list = reports(brief)
        // Waits for a child because the empty view is added as a child while the data stays empty.
        AppTests.await { list.childCount > 0 }
        assertEquals(0, rowCount(list))
        assertEquals(brief.getString(R.string.no_data_tips), text(list.getChildAt(0), R.id.tipsTextView))
    }

    @Test
    fun reportPageLinksOpenTheStudyScreensTheyName() {
        AppTests.mainScreen()
        // Keys are bridge method names or, for "jump", its second argument; values are the screens
        // they must start.
        val screens = mapOf("showCollegeById" to CollegeDetailActivity::class.java,
            "showMajorById" to MajorDetailActivity::class.java,
            "showOccupationById" to OccupationDetailActivity::class.java,
            "college" to CollegeRecommentActivity::class.java, "major" to MajorRecommentActivity::class.java)
        // Each screen is checked once. The final assertion requires that the two report pages
        // together reach all five keys.
        val seen = HashSet<String>()
        for (id in listOf("9001", "9005")) {
            val intent = Intent(RuntimeEnvironment.getApplication(), CpWebviewActivity::class.java)
                .putExtra(Constants.PASS_STRING, id)
            val report = Robolectric.buildActivity(CpWebviewActivity::class.java, intent).setup().get()
            val web = shadowOf(report.findViewById<WebView>(ddzx.com.three_lib.R.id.webview))
            // what the page's links call on the bridge (WebView JS does not run here)
            val page = OkHttpClient().newCall(Request.Builder().url(web.lastLoadedUrl).build()).execute().body()!!.string()
            val bridge = web.getJavascriptInterface("AndroidJSCallback")
            // Group 1 is the method, group 2 the raw arguments up to the first ")". For example
            // "AndroidJSCallback.jump('101', 'college')" gives jump and "'101', 'college'".
            for (call in Regex("AndroidJSCallback\\.(\\w+)\\(([^)]*)\\)").findAll(page)) {
                // Trims spaces and single quotes, so the example's arguments become "101" and
                // "college".
                val args = call.groupValues[2].split(",").map { it.trim(' ', '\'') }
                // For "jump" the screen is named by the second argument; any other method names
                // the screen itself.
                val screen = if (call.groupValues[1] == "jump") args[1] else call.groupValues[1]
                // A screen already checked is skipped, which also avoids another 700 ms wait.
                if (!seen.add(screen)) continue
                // a user's taps on the page are further apart than the library's fast-click window
                Thread.sleep(700)
                // Finds the method with one String parameter per argument. setAccessible lets the
                // call through even when the bridge class is not public.
                bridge.javaClass.getMethod(call.groupValues[1], *args.map { String::class.java }.toTypedArray())
                    .apply { isAccessible = true }.invoke(bridge, *args.toTypedArray())
                // Takes the intent the bridge call started.
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                assertEquals(screens[screen]!!.name, next.component!!.className)
                // The first argument reaches the screen as its PASS_STRING extra.
                assertEquals(args[0], next.getStringExtra(Constants.PASS_STRING))
            }
        }
        assertEquals(screens.keys, seen)
    }

    @Test
    fun leavingTheBriefBeforeItsRepliesArriveLeavesItsPagesAlone() {
        AppTests.mainScreen()
        SPUtils.getInstance().put(K12Constants.SP_CURRENT_SUTDENT_ID, "s-1001")
        // The latch holds back the profile and reports requests on OkHttp's threads, for at most
        // 15 s.
        val replies = CountDownLatch(1)
        intercept { chain ->
            val url = chain.request().url().toString()
            if (url.contains("method=user.user.edit") || url.contains("getusesystemsaas")) {
                replies.await(15, TimeUnit.SECONDS)
            }
            chain.proceed(chain.request())
        }
        try {
            // Builds the brief without the brief() helper, since the interceptor must be in place
            // before the first request.
            val brief = Robolectric.buildActivity(StudentBriefActivity::class.java).setup()
            // Opens the reports tab so its request is held too.
            reports(brief.get())
            shadowOf(Looper.getMainLooper()).idle()
            // The activity is destroyed while both replies are still held.
            brief.pause().stop().destroy()
        } finally {
            // Released in finally, so a failure above does not leave requests blocked for 15 s.
            replies.countDown()
        }
        // The late replies arrive after destruction; the test fails only if handling them throws.
        repliesHandled()
    }

    @Test
    fun failedLoadMoreOfTheReportsIsAskedForAgain() {
        val brief = brief("s-1004")
        val list = reports(brief)
        AppTests.await { rowCount(list) == 10 }
        // The post-decrement makes only the first page-2 request fail: 1 > 0 is true and leaves 0,
        // then 0 > 0 is false.
        var failures = 1
        intercept { chain ->
            val url = chain.request().url()
            if (url.toString().contains("getusesystemsaas") && url.queryParameter("page") == "2" && failures-- > 0) {
                // An IOException from an interceptor fails the call as a network error would.
                throw IOException("no connection")
            }
            chain.proceed(chain.request())
        }
        list.scrollToPosition(9)
        shadowOf(Looper.getMainLooper()).idle()
        drag(brief.findViewById(R.id.refreshLayout), -400f)
        repliesHandled()
        // failures being 0 proves the failing page-2 request was actually sent.
        assertEquals(0, failures)
        // The failed load adds nothing.
        assertEquals(10, rowCount(list))
        // A second upward drag asks for page 2 again, and it now succeeds with 11 rows.
        drag(brief.findViewById(R.id.refreshLayout), -400f)
        AppTests.await { rowCount(list) == 11 }
    }

    @Test
    fun aPageShownAgainBeforeItsNewViewLoadsWithThatView() {
        val brief = brief("s-1001")
        AppTests.await { text(brief.window.decorView, R.id.tv_nick).isNotEmpty() }
        val pager = brief.findViewById<ViewPager>(R.id.view_pager)
        // Moves to the reports page, so the profile page is no longer current.
        pager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        // what a pager of more pages does with a page it leaves far behind and then comes back to
        val adapter = pager.adapter as FragmentPagerAdapter
        // single() fails unless exactly one StudentBriefFragment exists.
        val profile = brief.supportFragmentManager.fragments.single { it is StudentBriefFragment }
        adapter.startUpdate(pager)
        // FragmentPagerAdapter.destroyItem detaches the fragment: its view is destroyed but the
        // instance remains.
        adapter.destroyItem(pager, 0, profile)
        adapter.finishUpdate(pager)
        assertNull(profile.view)
        adapter.startUpdate(pager)
        // instantiateItem finds the same fragment by its tag and attaches it again, which creates
        // a new view.
        adapter.instantiateItem(pager, 0)
        adapter.setPrimaryItem(pager, 0, profile)
        adapter.finishUpdate(pager)
        // The new view must show the profile again without the test asking for it.
        AppTests.await { profile.view?.let { text(it, R.id.tv_nick) } == "小明" }
    }
}
