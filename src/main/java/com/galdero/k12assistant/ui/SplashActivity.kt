/*
 * Shows the splash layout with a version label, then after one second sends the user either to the
 * main screen, if stored user info has a mobile number, or to the login screen.
 */
package com.galdero.k12assistant.ui

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.galdero.k12assistant.R
import com.galdero.k12assistant.utils.getLoginInfo
import com.galdero.k12assistant.utils.getUserInfo
import com.gyf.immersionbar.ImmersionBar
import com.yc.lib.api.utils.SysUtils

class SplashActivity : BaseActivity() {
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        findViewById<TextView>(R.id.tv_version).text =  "V3.0"

        // The runnable is posted once, with a 1000 ms delay, and decides the destination only when
        // it runs.
        Handler().postDelayed(object : Runnable{
            override fun run() {
                SysUtils.log("登录信息："+getLoginInfo()?.toString())
                SysUtils.log("用户信息："+getUserInfo()?.toString())
                // A null user, a null mobile or an empty mobile all count as empty, so any of them
                // routes to LoginActivity.
                if (!TextUtils.isEmpty(getUserInfo()?.mobile)){
                    ActivityUtils.startActivity(MainActivity::class.java)
                }else{
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
                // Finishing removes the splash from the back stack, so pressing back from the next
                // screen does not return here.
                finish()
            }

        },1000)
    }
}
