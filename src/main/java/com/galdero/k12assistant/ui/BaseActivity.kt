/*
 * Gives each screen a white status bar with dark icons and registers it with the default EventBus
 * from onCreate until onDestroy. It also builds a spinning progress HUD that subclasses show and
 * hide around requests.
 */
package com.galdero.k12assistant.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galdero.k12assistant.R
import com.gyf.immersionbar.ImmersionBar
import com.kaopiz.kprogresshud.KProgressHUD
import com.yc.lib.api.ApiConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseActivity : AppCompatActivity() {
    private lateinit var hud: KProgressHUD
    var TAG: String = ""
    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, .2f)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()
        EventBus.getDefault().register(this)
        // The HUD is built with ApiConfig's current context, which its lifecycle callbacks have
        // just set to this activity.
        hud = KProgressHUD(ApiConfig.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(getString(R.string.loading))
        TAG = localClassName
    }

    /**
     * Shows the HUD and sets its label only when the HUD is not already showing, so a second call
     * during a request keeps the first label.
     */
    fun showLoading(tips: String = getString(R.string.loading)) {
        if (!hud.isShowing) {
            hud.show()
            hud.setLabel(tips)
        }
    }

    fun dismissLoading() {
        hud.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    public fun refresh(event: String) {

    }
}
