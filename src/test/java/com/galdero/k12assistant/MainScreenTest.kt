package com.galdero.k12assistant

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.galdero.k12assistant.ui.DealDetailActivity
import com.galdero.k12assistant.ui.LoginActivity
import com.galdero.k12assistant.ui.MainActivity
import com.galdero.k12assistant.ui.ResetPwdActivity
import com.galdero.k12assistant.ui.StudentBriefActivity
import com.galdero.k12assistant.utils.getLoginInfo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.k12.MsgOpenActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import ddzx.com.three_lib.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen: its tabs, the teacher's profile and Mine, and the IM chats (J5, J7, J15-J17, J21). */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * A getter, so each use reads the application of the running test rather than one kept from an
     * earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() = AppTests.freshInstall()

    @After
    fun settle() = AppTests.settle()

    /** What the IM service pushes: a message from a student. */
    private fun receive(session: String, type: SessionTypeEnum, text: String) =
        NIMClient.getService(MsgService::class.java).receive(IMMessage(session, type, session, text))

    /** The bitmap an image view shows, also at the end of a cross-fade. */
    private fun picture(view: ImageView) =
        (((view.drawable as? TransitionDrawable)?.getDrawable(1) ?: view.drawable) as? BitmapDrawable)?.bitmap

    /**
     * Pushes a login status to the IM service's observers; the tests below show the main screen
     * answering with a dialog or a fresh IM login.
     */
    private fun status(code: StatusCode) = NIMClient.getService(AuthServiceObserver::class.java).changeStatus(code)

    /** The P2P chat with the account, opened from the recent contacts as the user would. */
    private fun chat(main: MainActivity, account: String): P2PMessageActivity {
        // The first message creates the session, so the recent contacts get a row for the account.
        receive(account, SessionTypeEnum.P2P, "老师好")
        // The recent contacts are the root view of main.fragment, a ListView.
        val contacts = main.fragment.requireView() as ListView
        // Rows appear only once the list's update has run on the main looper.
        AppTests.await { contacts.childCount > 0 }
        // Row 0 is the account's, because the helper runs right after mainScreen, when this is the
        // only session.
        contacts.performItemClick(contacts.getChildAt(0), 0, 0)
        return AppTests.next(P2PMessageActivity::class.java)
    }

    @Test
    fun tabsAndPagerMoveTogether_profileInitialisesStudyLibrary() {
        val main = AppTests.mainScreen()
        // Both values reach the study library only through the profile load that mainScreen waits
        // for.
        assertEquals("t-0001", Utils.getUserId())
        assertEquals(getLoginInfo()!!.access_token, Utils.getToken())

        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        // Clicking Mine selects page 1; setting the page back then moves the selection, so the
        // link works in both directions.
        nav.findViewById<View>(R.id.navigation_mine).performClick()
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        assertEquals(R.id.navigation_home, nav.selectedItemId)
        pager.currentItem = 1
        assertEquals(R.id.navigation_mine, nav.selectedItemId)
    }

    @Test
    fun mineShowsStoredTeacherVersionAndEntries() {
        val main = AppTests.mainScreen()
        main.findViewById<View>(R.id.navigation_mine).performClick()
        assertEquals("张老师", main.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("高级导师", main.findViewById<TextView>(R.id.tv_info).text.toString())
        // The version entry shows the installed app's version name.
        assertEquals(AppUtils.getAppVersionName(), main.findViewById<TextView>(R.id.tv_check_version_tips).text.toString())
        // the picture the image host serves, cropped to the view (a failed load leaves it empty,
        // the layout's own picture has the size of its resource)
        val avatar = main.findViewById<ImageView>(R.id.iv_avatar)
        // AppTests.await fails the test after 15 s if no such picture arrives.
        AppTests.await { picture(avatar)?.width == avatar.width }

        main.findViewById<View>(R.id.tv_update_password).performClick()
        // nextStartedActivity takes the intent off the queue, so the next read sees only the one
        // that About us starts.
        assertEquals(ResetPwdActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        main.findViewById<View>(R.id.tv_about_us).performClick()
        val about = shadowOf(app).nextStartedActivity
        assertEquals(DealDetailActivity::class.java.name, about.component!!.className)
        // The detail screen learns which page to show from the PASS_STRING extra.
        assertEquals(K12Constants.SERVER_TYPE_ABOUT_US, about.getStringExtra(K12Constants.PASS_STRING))
    }

    @Test
    fun recentContactsListTheImSessions() {
        val main = AppTests.mainScreen()
        // Three messages from two accounts give two rows: a repeat updates its account's row
        // instead of adding one.
        receive("k12_s1001", SessionTypeEnum.P2P, "老师好")
        receive("k12_s1002", SessionTypeEnum.P2P, "在吗")
        receive("k12_s1001", SessionTypeEnum.P2P, "请看看我的成绩")
        val contacts = main.fragment.requireView() as ListView
        AppTests.await { contacts.childCount == 2 }
        // The account with the latest message comes first, and its second line shows that message.
        assertEquals("k12_s1001", (contacts.getChildAt(0).findViewById<TextView>(android.R.id.text1)).text.toString())
        assertEquals("请看看我的成绩", (contacts.getChildAt(0).findViewById<TextView>(android.R.id.text2)).text.toString())
        assertEquals("k12_s1002", (contacts.getChildAt(1).findViewById<TextView>(android.R.id.text1)).text.toString())
    }

    @Test
    fun chatTopRightOpensTheStudentsBrief() {
        val chat = chat(AppTests.mainScreen(), "k12_s1001")
        chat.findViewById<View>(com.netease.nim.uikit.R.id.nim_top_right).performClick()
        // The click waits for the backend before it starts anything; peek leaves the intent queued
        // for AppTests.next.
        AppTests.await { shadowOf(app).peekNextStartedActivity() != null }
        // The student's id is stored before the brief opens, since the brief is started without it
        // in this check.
        assertEquals("s-1001", SPUtils.getInstance().getString(K12Constants.SP_CURRENT_SUTDENT_ID))
        AppTests.next(StudentBriefActivity::class.java)
    }

    /** Threads started since before that still run a looper. */
    private fun loopers(before: Set<Thread>) = Thread.getAllStackTraces().filter { (thread, stack) ->
        thread !in before && stack.any { it.className == "android.os.Looper" && it.methodName == "loop" }
    }.keys

    @Test
    fun chatWithUnknownAccountShowsServersMessage() {
        val chat = chat(AppTests.mainScreen(), "k12_unknown")
        // Threads that exist before the click are left out, so loopers sees only those started
        // since.
        val before = Thread.getAllStackTraces().keys
        chat.findViewById<View>(com.netease.nim.uikit.R.id.nim_top_right).performClick()
        // the toast of the utility library: its text in its own view
        AppTests.await { shadowOf(app).shownToasts.any { it.view?.findViewById<TextView>(android.R.id.message)?.text == "用户不存在" } }
        // An unknown account starts no screen.
        assertNull(shadowOf(app).nextStartedActivity)
        // the toast leaves no thread behind
        AppTests.await { loopers(before).isEmpty() }
    }

    @Test
    fun kickOutShowsTheDialogThatLogsOut() {
        AppTests.mainScreen()
        status(StatusCode.KICKOUT)
        // The dialog appears only after the status has been handled on the main looper.
        AppTests.await { ShadowDialog.getLatestDialog() is MaterialDialog }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(app.getString(R.string.login_in_on_other_device),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        // Confirming clears the stored login and starts the login screen.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertNull(getLoginInfo())
        AppTests.next(LoginActivity::class.java)
    }

    /** The dialogs that a kick-out shows now. */
    private fun kickOutDialogs(): Int {
        // Counts by difference, since ShadowDialog keeps the dialogs of earlier kick-outs.
        val before = ShadowDialog.getShownDialogs().size
        status(StatusCode.KICKOUT)
        // Runs the posted work so the dialogs are shown before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getShownDialogs().size - before
    }

    @Test
    fun aClosedMainScreenNoLongerAnswersStatusChanges() {
        AppTests.loginTeacher()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A destroyed screen whose observer stayed registered would add its own dialogs and make
        // the second count larger.
        val shown = kickOutDialogs()
        assertTrue(shown > 0)
        first.pause().stop().destroy()
        // the main screen opened again: a kick-out shows as many dialogs as before
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(shown, kickOutDialogs())
    }

    @Test
    fun reloginStatusFetchesFreshImCredentialsAndLogsIn() {
        AppTests.mainScreen()
        // A broken connection makes the app fetch IM credentials from the backend and log in
        // again, storing the new token.
        status(StatusCode.NET_BROKEN)
        AppTests.await { NimUIKit.getAccount() != null }
        assertEquals("k12_t0001", NimUIKit.getAccount())
        assertEquals("im-token-t0001", SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_TOKEM))

        // a rejected token is replaced the same way
        NimUIKit.logout()
        SPUtils.getInstance().remove(K12Constants.SP_SAVE_IM_ACCID)
        status(StatusCode.PWD_ERROR)
        AppTests.await { NimUIKit.getAccount() != null }
        assertEquals("k12_t0001", SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_ACCID))
    }

    @Test
    fun notificationClickOpensTheSession() {
        AppTests.mainScreen()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        receive("k12_s1002", SessionTypeEnum.P2P, "在吗")
        AppTests.await { notifications.allNotifications.isNotEmpty() }
        // Sending the notification's intent goes through MsgOpenActivity, which finishes itself
        // once it has started the chat.
        notifications.allNotifications[0].contentIntent.send()
        val open = AppTests.next(MsgOpenActivity::class.java)
        assertTrue(open.isFinishing)
        val chat = AppTests.next(P2PMessageActivity::class.java)
        assertEquals("k12_s1002", chat.findViewById<TextView>(com.netease.nim.uikit.R.id.nim_title).text.toString())

        // a team message opens the team's session
        receive("team-7", SessionTypeEnum.Team, "班会通知")
        // Waits until the first notification carries the team message, so its intent is the team's
        // and not the earlier chat's.
        AppTests.await { notifications.allNotifications[0].tickerText?.contains("班会通知") == true }
        notifications.allNotifications[0].contentIntent.send()
        AppTests.next(MsgOpenActivity::class.java)
        val team = AppTests.next(P2PMessageActivity::class.java)
        assertEquals("team-7", team.findViewById<TextView>(com.netease.nim.uikit.R.id.nim_title).text.toString())
        // A team session hides the top-right button that opens a student's brief.
        assertEquals(View.GONE, team.findViewById<View>(com.netease.nim.uikit.R.id.nim_top_right).visibility)
    }
}
