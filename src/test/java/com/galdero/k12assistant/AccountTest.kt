/*
 * Robolectric tests that drive the account screens as a user would, by typing, tapping at human
 * pace and dragging, against the gateway over HTTP. They check toasts, started activities, saved
 * login data, the IM account and dialogs. Each test starts with AppTests.freshInstall and ends
 * with AppTests.settle. The helpers at the bottom play the user and the outside world: WeChat's
 * answer, the phone's SMS code and a second device's gateway calls. Tests that change the
 * teacher's password restore it in finally. List-reply handling in API is also checked directly,
 * with prebuilt Retrofit replies.
 */
package com.galdero.k12assistant

import android.app.Activity
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.blankj.utilcode.util.SPUtils
import com.galdero.k12assistant.api.API
import com.galdero.k12assistant.api.ApiCallBackList
import com.galdero.k12assistant.api.ResultListInfo
import com.galdero.k12assistant.api.ResultListWithoutPageInfo
import com.galdero.k12assistant.ui.BindWxActivity
import com.galdero.k12assistant.ui.DealDetailActivity
import com.galdero.k12assistant.ui.LoginActivity
import com.galdero.k12assistant.ui.MainActivity
import com.galdero.k12assistant.ui.ResetPwdActivity
import com.galdero.k12assistant.ui.StudentBriefActivity
import com.galdero.k12assistant.utils.getLoginInfo
import com.galdero.k12assistant.utils.getUserInfo
import com.galdero.k12assistant.wxapi.WXEntryActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.netease.nim.uikit.api.NimUIKit
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.upgrade.UpgradeStateListener
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.yc.lib.api.ApiConfig
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.time.Duration

/** The account screens: log in (code, password, WeChat), agreements, password, log out, token expiry, version check. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() = AppTests.freshInstall()

    @After
    fun settle() = AppTests.settle()

    @Test
    fun smsCodeCountsDownOnTheButton() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val getCode = login.findViewById<Button>(R.id.btn_get_code)
        // A ten-digit number is refused: the toast is read at once after the tap, with no await.
        type(login, R.id.edit_phone, "1380000000")
        tap(getCode)
        assertEquals("请输入正确的手机号码", toast())
        type(login, R.id.edit_phone, AppTests.MOBILE)
        tap(getCode)
        AppTests.await { !getCode.isEnabled }
        assertTrue(getCode.text.toString(), getCode.text.matches(Regex("\\d+秒")))
        // Advancing the paused main looper by 60 s of virtual time runs the whole countdown, after
        // which the button must be usable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertTrue(getCode.isEnabled)
    }

    @Test
    fun smsCodeLogsInThroughImToMain() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.edit_phone, AppTests.MOBILE)
        sendCode(login)
        type(login, R.id.edit_code, smsCode(AppTests.MOBILE))
        tap(login.findViewById(R.id.btn_login))
        // MainActivity starts only after the login and IM replies, so the test waits for any
        // started activity before checking which one it is.
        AppTests.await { shadowOf(app).peekNextStartedActivity() != null }
        AppTests.next(MainActivity::class.java)
        assertTrue(login.isFinishing)
        // The token saved by login must also be the header the API layer sends with later calls.
        val token = getLoginInfo()!!.access_token!!
        assertEquals(token, ApiConfig.getHeadersParams()["token"])
        // The IM account must be both persisted in SPUtils and logged in to NimUIKit under the
        // same id.
        assertEquals("k12_t0001", SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_ACCID))
        assertEquals("k12_t0001", NimUIKit.getAccount())
    }

    @Test
    fun passwordModeShowsThePasswordAndLogsIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Switching to password mode swaps the visible block: the password fields show and the
        // code fields are removed from layout.
        tap(login.findViewById(R.id.tv_change_login))
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.cl_pwd).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.cl_code).visibility)
        type(login, R.id.edit_phone, AppTests.MOBILE)
        type(login, R.id.edit_pwd, AppTests.PASSWORD)
        val pwd = login.findViewById<EditText>(R.id.edit_pwd)
        // Each tap toggles the field between two input types, shown first and then hidden again.
        tap(login.findViewById(R.id.iv_show_pwd))
        assertEquals(145, pwd.inputType)
        tap(login.findViewById(R.id.iv_show_pwd))
        assertEquals(129, pwd.inputType)
        tap(login.findViewById(R.id.btn_login))
        AppTests.await { shadowOf(app).peekNextStartedActivity() != null }
        AppTests.next(MainActivity::class.java)
        assertEquals("k12_t0001", NimUIKit.getAccount())
    }

    @Test
    fun wrongPasswordOrCodeShowsTheServersMessageAndStays() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        type(login, R.id.edit_phone, AppTests.MOBILE)
        // A wrong code, then a wrong password in password mode: each must show the server's own
        // message, awaited because it follows the reply.
        type(login, R.id.edit_code, "000000")
        tap(login.findViewById(R.id.btn_login))
        AppTests.await { toast() == "验证码错误" }
        tap(login.findViewById(R.id.tv_change_login))
        type(login, R.id.edit_phone, AppTests.MOBILE)
        type(login, R.id.edit_pwd, "wrong-password")
        tap(login.findViewById(R.id.btn_login))
        AppTests.await { toast() == "账号或密码错误" }
        // Neither failure may start a screen, finish the login screen or save login info.
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertFalse(login.isFinishing)
        assertNull(getLoginInfo())
    }

    @Test
    fun weChatNewUserBindsThePhone() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Tapping WeChat login must first register the app with WeChat by broadcast, then start
        // WeChat with an auth request, both carrying the app id.
        tap(login.findViewById(R.id.tv_login_by_wechat))
        val register = shadowOf(app).broadcastIntents.single { it.action == ConstantsAPI.ACTION_HANDLE_APP_REGISTER }
        assertEquals("weixin://registerapp?appid=" + K12Constants.WX_APP_ID, register.getStringExtra(ConstantsAPI.CONTENT))
        // nextStartedActivity takes the WeChat request off the queue, so later peeks see only
        // starts that come after it.
        val request = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
        assertEquals("weixin://sendreq?appid=" + K12Constants.WX_APP_ID, request.getStringExtra(ConstantsAPI.CONTENT))

        weChatAnswers("wx-code-new")
        AppTests.await { shadowOf(app).peekNextStartedActivity() != null }
        // The intent is kept before AppTests.next so it can be handed back to the login screen as
        // a result later.
        val bindIntent = shadowOf(app).peekNextStartedActivity()
        val bind = AppTests.next(BindWxActivity::class.java)
        type(bind, R.id.edit_phone, "13800000002")
        sendCode(bind)
        type(bind, R.id.edit_code, smsCode("13800000002"))
        tap(bind.findViewById(R.id.btn_login))
        AppTests.await { shadowOf(app).peekNextStartedActivity() != null }
        AppTests.next(MainActivity::class.java)
        // After binding, the saved user carries the phone that was bound.
        assertEquals("13800000002", getUserInfo()!!.mobile)
        assertTrue(bind.isFinishing)
        // The bind screen's result is delivered by hand; on RESULT_OK the login screen must finish
        // as well.
        shadowOf(login).receiveResult(bindIntent, Activity.RESULT_OK, null)
        assertTrue(login.isFinishing)
    }

    @Test
    fun weChatKnownUserLogsInThroughIm() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // A code for a user who already has an account leads straight to MainActivity, without the
        // binding screen.
        weChatAnswers("wx-code-zhang")
        AppTests.await { shadowOf(app).peekNextStartedActivity() != null }
        AppTests.next(MainActivity::class.java)
        // login screens of earlier tests, still subscribed, may have answered first
        AppTests.await { login.isFinishing }
        assertEquals("k12_t0001", NimUIKit.getAccount())
    }

    @Test
    fun registerAgreementShowsTheServersContent() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login.findViewById(R.id.tv_login_tip))
        pageShows("使用本应用前，请阅读并同意本协议。")
    }

    @Test
    fun aboutFromMineShowsTheServersContent() {
        tap(mine(AppTests.mainScreen()).findViewById(R.id.tv_about_us))
        pageShows("K12 教师助手")
    }

    /** From Mine, the password reset sent with the phone's code and the two passwords typed. */
    private fun resetPassword(password: String, again: String): ResetPwdActivity {
        tap(mine(AppTests.mainScreen()).findViewById(R.id.tv_update_password))
        val reset = AppTests.next(ResetPwdActivity::class.java)
        type(reset, R.id.edit_phone, AppTests.MOBILE)
        sendCode(reset)
        type(reset, R.id.edit_code, smsCode(AppTests.MOBILE))
        type(reset, R.id.edit_pwd, password)
        type(reset, R.id.edit_pwd1, again)
        // btn_login is the submit button on this screen too; nothing is awaited here, so each
        // caller waits for its own outcome.
        tap(reset.findViewById(R.id.btn_login))
        return reset
    }

    @Test
    fun changedPasswordLogsIn() {
        // finally restores the password even when an assertion fails, so other tests can still log
        // in with AppTests.PASSWORD.
        try {
            val reset = resetPassword("changed01", "changed01")
            // The screen finishing marks the reset as done; logins made outside the app then show
            // that only the new password works.
            AppTests.await { reset.isFinishing }
            assertTrue(gateway("mentor.user.user.login", "mobile", AppTests.MOBILE, "password", "changed01").contains("access_token"))
            assertFalse(gateway("mentor.user.user.login", "mobile", AppTests.MOBILE, "password", AppTests.PASSWORD).contains("access_token"))
        } finally {
            restorePassword()
        }
    }

    @Test
    fun mismatchedPasswordsAreNotSaved() {
        try {
            val reset = resetPassword("changed01", "changed02")
            // Lets any request the tap may have started finish, so the toast and the old-password
            // login are checked only after that.
            repliesHandled()
            assertEquals("两次输入的密码不一致", toast())
            assertFalse(reset.isFinishing)
            assertTrue(gateway("mentor.user.user.login", "mobile", AppTests.MOBILE, "password", AppTests.PASSWORD).contains("access_token"))
        } finally {
            restorePassword()
        }
    }

    /** The seed teacher's password as it was, whatever a test changed it to. */
    private fun restorePassword() {
        // A new code is requested first, so the reset below carries a fresh one; smsCode reads the
        // last code issued for the number.
        gateway("mentor.user.user.sendsms", "mobile", AppTests.MOBILE, "type", "SMS_171540300")
        gateway("mentor.user.user.reset_password", "phone", AppTests.MOBILE,
            "code", smsCode(AppTests.MOBILE), "new_password", AppTests.PASSWORD)
    }

    @Test
    fun logOutFromMineClearsTheUser() {
        val mine = mine(AppTests.mainScreen())
        // The first attempt is cancelled with the dialog's negative button, and the user must
        // still be saved.
        tap(mine.findViewById(R.id.btn_exit))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        assertTrue(getUserInfo() != null)
        // The second attempt checks the dialog's message, then confirms, which must lead back to
        // LoginActivity with user and login info cleared.
        tap(mine.findViewById(R.id.btn_exit))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("确定要退出登录?", dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        AppTests.next(LoginActivity::class.java)
        assertNull(getUserInfo())
        assertNull(getLoginInfo())
    }

    @Test
    fun tokenExpiredOnAnotherDeviceLoginLogsOut() {
        // A second login for the same teacher from outside the app precedes MainActivity, so its
        // calls meet a token the server no longer accepts.
        AppTests.loginTeacher()
        gateway("mentor.user.user.login", "mobile", AppTests.MOBILE, "password", AppTests.PASSWORD)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTests.await { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        // The dialog's context wraps MainActivity itself, so the dialog belongs to that screen.
        assertEquals(main, (dialog.context as ContextWrapper).baseContext)
        assertEquals(main.getString(R.string.login_in_on_other_device),
            dialog.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message).text.toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        AppTests.next(LoginActivity::class.java)
        assertNull(getLoginInfo())
    }

    @Test
    fun newerServerVersionAsksBuglysUpgradeCheck() {
        // Collects the isManual flag of each onUpgrading call; the other callbacks are ignored.
        val asked = ArrayList<Boolean>()
        Beta.upgradeStateListener = object : UpgradeStateListener {
            override fun onUpgrading(isManual: Boolean) {
                asked.add(isManual)
            }

            override fun onUpgradeFailed(isManual: Boolean) {}
            override fun onUpgradeSuccess(isManual: Boolean) {}
            override fun onUpgradeNoVersion(isManual: Boolean) {}
            override fun onDownloadCompleted(isManual: Boolean) {}
        }
        try {
            // Bugly never gets its own server's strategy here, so the first check of a process stops
            // half-way and tells no listener; one check, as Mine's version entry makes, goes first.
            repliesHandled()
            Beta.checkUpgrade()
            repliesHandled()
            // Whatever the warm-up check reported is dropped, so the asserts below see only the
            // version checks.
            asked.clear()
            // the installed version is the server's latest: no upgrade
            startsVersionCheck()
            assertEquals(listOf<Boolean>(), asked)
            // one version behind it
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 29
            startsVersionCheck()
            assertEquals(listOf(true), asked)
        } finally {
            // The listener is static on Beta, so it is cleared even when an assertion fails and
            // cannot reach later tests.
            Beta.upgradeStateListener = null
        }
    }

    /** The app's version check, as its start runs it, with the server's answer handled. */
    private fun startsVersionCheck() {
        // checkK12Version is called by reflection on the application object, the way app start
        // runs it.
        ReflectionHelpers.callInstanceMethod<Any>(app, "checkK12Version")
        repliesHandled()
    }

    /** A paged reply that fails without a `code` (as the gateway sends it) is a failure. */
    @Test
    fun failingPagedReplyIsNoSuccess() {
        // The status arrives only in status_code, with no code field, and getList must still
        // report a failure that carries that status as its code.
        val reply = Gson().fromJson("{\"status_code\":910401,\"message\":\"登录已失效\"}", ResultListInfo::class.java)
        val result = Outcomes()
        // Reply answers both enqueue and execute at once, so the outcome is recorded before the
        // assert whichever one the API uses.
        API.getList<Any>(Reply(Response.success(reply)), Any::class.java, result)
        assertEquals(listOf("failed 910401"), result)
    }

    /** A list reply with an HTTP error status, or without a body, is one failure. */
    @Test
    fun failedHttpReplyOfAListIsReportedOnce() {
        val paged = Outcomes()
        // A 500 with an empty body must give exactly one failed entry, carrying the HTTP status.
        API.getList<Any>(Reply(Response.error<ResultListInfo>(500, ResponseBody.create(null, ""))), Any::class.java, paged)
        assertEquals(listOf("failed 500"), paged)
        val unpaged = Outcomes()
        API.getListWithoutPage<Any>(Reply(Response.error<ResultListWithoutPageInfo>(502, ResponseBody.create(null, ""))), Any::class.java, unpaged)
        // A 200 without a body is a failure too, reported as code 200; two calls giving exactly
        // two entries shows neither was reported twice.
        API.getListWithoutPage<Any>(Reply(Response.success<ResultListWithoutPageInfo>(null)), Any::class.java, unpaged)
        assertEquals(listOf("failed 502", "failed 200"), unpaged)
    }

    /** What a list request reported, one entry per callback. */
    private class Outcomes : ArrayList<String>(), ApiCallBackList<Any> {
        /**
         * Only the kind of outcome is recorded, so the lists compared hold nothing but success or
         * failed with a code.
         */
        override fun onSuccess(code: Int, msg: String?, data: MutableList<Any>?) {
            add("success")
        }

        override fun onFaild(code: Int, msg: String?) {
            add("failed $code")
        }
    }

    @Test
    fun loadMoreOfTheReportsStopsSpinning() {
        // Opens the main screen first, then saves the student id the brief screen loads.
        AppTests.mainScreen()
        SPUtils.getInstance().put(K12Constants.SP_CURRENT_SUTDENT_ID, "s-1001")
        val brief = Robolectric.buildActivity(StudentBriefActivity::class.java).setup().get()
        // Page 1 holds the reports list, found under the pager's second child.
        brief.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        val list = brief.findViewById<ViewPager>(R.id.view_pager).getChildAt(1).findViewById<RecyclerView>(R.id.recyclerview)
        AppTests.await { (list.adapter?.itemCount ?: 0) > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val refresh = list.parent as View
        // 60 dp in pixels. The drag goes up twice this plus 40 px, yet the list must stop at
        // -extent: at density 2.0 a 280 px drag holds at -120.
        val extent = 60 * refresh.resources.displayMetrics.density
        drag(refresh, refresh.height / 2f, -(2 * extent + 40))
        assertEquals(-extent, list.translationY)
        // Once the load-more request ends, the list must spring back to 0.
        AppTests.await { list.translationY == 0f }
    }

    // ---- the user's and the outside world's side ----

    /** A user's tap: people do not tap faster than the app's fast-click window. */
    private fun tap(view: View) {
        // Sleeps the test thread for real; performClick must report that a listener ran, and
        // idling the looper runs what the click posted.
        Thread.sleep(400)
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the toast shown last. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * setText fires text watchers as typing would, without focus or key events.
     */
    private fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<EditText>(id).setText(text)
    }

    /** Every call the app made has been answered, and the answers handled on the main thread. */
    private fun repliesHandled() {
        // Only the app's own client is watched; gateway calls made by this test use their own
        // client and block until their reply.
        val http = ApiConfig.getInstants().callFactory() as OkHttpClient
        AppTests.await { http.dispatcher().runningCallsCount() == 0 }
    }

    private fun drag(view: View, y: Float, dy: Float) {
        // One down time for all four events makes them a single gesture, at the view's horizontal
        // middle.
        val t = SystemClock.uptimeMillis()
        val steps = listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y - 20,
            MotionEvent.ACTION_MOVE to y + dy, MotionEvent.ACTION_UP to y + dy)
        for ((action, at) in steps) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.width / 2f, at, 0))
        }
    }

    /** The agreement or about page that the app opened shows the server's content. */
    private fun pageShows(text: String) {
        // The page fetches its text after opening, so await polls until the server's content has
        // arrived.
        val content = AppTests.next(DealDetailActivity::class.java).findViewById<TextView>(R.id.tvContent)
        AppTests.await { content.text.contains(text) }
    }

    private fun mine(main: MainActivity): View {
        // Selecting the Mine tab and idling the looper lets the pager switch; Mine is the pager's
        // second child.
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_mine
        shadowOf(Looper.getMainLooper()).idle()
        return main.findViewById<ViewPager>(R.id.viewpager).getChildAt(1)
    }

    /**
     * The WeChat app answers an auth request as the WeChat SDK's channel delivers answers: the
     * SendAuth.Resp's bundle, sent by the package com.tencent.mm to this app's WXEntryActivity.
     */
    private fun weChatAnswers(code: String) {
        val resp = SendAuth.Resp()
        resp.code = code
        resp.state = "wechat_sdk_dream"
        val args = MMessageActV2.Args()
        args.targetPkgName = app.packageName
        args.content = "weixin://sendresp?appid=" + K12Constants.WX_APP_ID
        args.bundle = Bundle().apply {
            resp.toBundle(this)
            putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        }
        val weChat = object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
        }
        // send only records a started intent here; building WXEntryActivity from that intent is
        // what hands the answer to the app.
        assertTrue(MMessageActV2.send(weChat, args))
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup()
    }

    /** A gateway call from elsewhere (another device, the password's restoring), as raw form POST. */
    private fun gateway(method: String, vararg fields: String): String {
        // fields alternate name and value: gateway(m, "mobile", x, "password", y) posts mobile=x
        // and password=y after version=1.
        val form = FormBody.Builder().add("version", "1")
        for (i in fields.indices step 2) {
            form.add(fields[i], fields[i + 1])
        }
        // A new client, apart from the app's, so these calls never show in repliesHandled; execute
        // blocks until the reply.
        val call = OkHttpClient().newCall(Request.Builder()
            .url("https://gw.service-a.example/rest?method=$method").post(form.build()).build())
        return call.execute().body()!!.string()
    }

    /** Taps the get-code button; the countdown shows that the server has sent the code. */
    private fun sendCode(screen: Activity) {
        val getCode = screen.findViewById<Button>(R.id.btn_get_code)
        tap(getCode)
        AppTests.await { !getCode.isEnabled }
    }

    /** The code the phone received. */
    private fun smsCode(mobile: String): String = stubserver.AppGateway.lastSmsCode(mobile)

    /** A call whose reply is already at hand. */
    private class Reply<T>(private val response: Response<T>) : Call<T> {
        // enqueue runs the callback on the calling thread before returning, so results exist as
        // soon as the API call returns.
        override fun enqueue(callback: Callback<T>) = callback.onResponse(this, response)
        override fun execute(): Response<T> = response
        override fun isExecuted() = true
        override fun cancel() {}
        override fun isCanceled() = false
        // clone returns this same call, since its response is fixed anyway.
        override fun clone() = this
        override fun request() = Request.Builder().url("https://gw.service-a.example/").build()
        override fun timeout() = okio.Timeout.NONE
    }
}
