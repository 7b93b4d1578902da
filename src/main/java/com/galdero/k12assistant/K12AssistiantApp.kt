/*
 * Sets up process-wide services at app start: it picks the API host from the saved selection,
 * configures the HTTP layer, crash reporting and the NetEase IM kit, and then asks the server
 * whether a newer version exists. On Android 9 and later, WebView data is separated per process
 * before anything else runs. The order in onCreate matters: the host must be resolved before
 * ApiConfig.init reads API_HOST_K12. The app also listens on EventBus for token errors and shows a
 * dialog about signing in on another device.
 */
package com.galdero.k12assistant

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.galdero.k12assistant.api.ApiCallBack
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.VersionInfo
import com.galdero.k12assistant.utils.isNeedHttps
import com.galdero.k12assistant.utils.resetCommonHeasers
import com.galdero.k12assistant.utils.showBaseDialog
import com.galdero.lmsy.utils.TokenErrror
import com.netease.nim.uikit.K12Im
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.auth.LoginInfo
import com.scwang.smartrefresh.header.WaterDropHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.yc.lib.api.ApiConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class K12AssistiantApp : MultiDexApplication() {
    companion object {
        lateinit var context: Application
    }

    /**
     * Runs when the Application instance is constructed, so every SmartRefreshLayout created later
     * gets a new WaterDropHeader unless its own settings override it.
     */
    init {
        //设置全局默认配置（优先级最低，会被其他设置覆盖）
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->

            //设置 Header 为 WaterDropHeader
            layout.setPrimaryColorsId(R.color.color_red_ff2500, android.R.color.white)
            WaterDropHeader(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This runs first because WebView.setDataDirectorySuffix only takes effect before any
        // WebView is created in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //适配安卓9,因为9以上多进程需要指定webview目录才可以正常使用
            webviewSetPath(this)
        }
        MultiDex.install(this)
        // The saved ordinal goes through getHostType, so any stored value other than 0 or 1
        // selects online; setHostType then writes the resolved type back and rebuilds
        // API_HOST_K12.
        K12Constants.setHostType(K12Constants.getHostType(SPUtils.getInstance().getInt(K12Constants.SP_SAVE_HOST_TYPE)))
        ApiConfig.setSuccessCode(K12Constants.SUCCESS_CODE)
        ApiConfig.debug = false
        resetCommonHeasers()
        // ApiConfig.init receives API_HOST_K12 as it stands after setHostType.
        ApiConfig.init(this, K12Constants.API_HOST_K12, isNeedHttps())
        if (!ApiConfig.debug)
            Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        // The IM kit starts with whatever account id and token were saved last.
        K12Im.initIm(
            this, LoginInfo(
                SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_ACCID),
                SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_TOKEM)
            ), K12Im.UType.K12_CUSTOME_TEACHER
        )
        // The UI kit account is set only when an account id has been saved.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_ACCID))) {
            NimUIKit.setAccount(SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_ACCID))
        }
        // Registration is what lets onMessageEvent receive TokenErrror events.
        EventBus.getDefault().register(this)
        checkK12Version()
    }

    /**
     * 适配安卓9,因为9以上多进程需要指定webview目录才可以正常使用
     */
    fun webviewSetPath(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val procName = getProcessName(context)
            // Only processes whose name differs from the package name, such as secondary
            // processes, get their own WebView data directory.
            if ("com.galdero.k12assistant" != procName) {
                WebView.setDataDirectorySuffix(procName)
            }
        }
    }

    //    通过pid获取进程名
    fun getProcessName(context: Context): String {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = activityManager.runningAppProcesses
        for (proInfo in runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                return proInfo.processName
            }
        }
        return ""
    }

    /**
     * A failed request still falls back to Bugly's own upgrade check.
     */
    private fun checkK12Version() {
        APIImp.checkUpdate(HashMap<String, String>(), object : ApiCallBack<VersionInfo> {
            override fun onFaild(msgCode: Int, msg: String?) {
                Beta.checkUpgrade()
            }

            override fun onSuccess(msgCode: Int, msg: String?, data: VersionInfo?) {
                // Example: with upgrade_type 1, server version 25 and installed versionCode 24,
                // Bugly is asked to check; with upgrade_type 0 nothing happens.
                if (null != data && data.upgrade_type > 0 && data.version > AppUtils.getAppVersionCode()) {
                    Beta.checkUpgrade()
                }
            }
        })
    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly; nothing is shown unless
     * ApiConfig.context is a FragmentActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TokenErrror) {
        if (ApiConfig.context != null && ApiConfig.context is FragmentActivity) {
            showBaseDialog(
                ApiConfig.context as FragmentActivity,
                getString(R.string.login_in_on_other_device)
            )
        }
    }

}
