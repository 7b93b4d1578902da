/*
 * Hosts the teacher app's main screen, a two-page ViewPager driven by a bottom navigation bar, and
 * wires the NIM chat kit to the app's own API. onCreate starts a user-info request whose reply
 * configures ThreeLibUtils, builds the pager, and registers click hooks for chat avatars and the
 * peer chat's top-right button. An online-status observer stays attached until onDestroy; it shows
 * a dialog when the session is kicked or forbidden and otherwise re-fetches IM credentials through
 * doLoginIm. The IM account id and token are kept in SPUtils, and onResume hands the stored
 * account back to NimUIKit.
 */
package com.galdero.k12assistant.ui

import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.galdero.k12assistant.K12Constants
import com.galdero.k12assistant.R
import com.galdero.k12assistant.adapter.MyViewPagerAdapter
import com.galdero.k12assistant.api.ApiCallBack
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.BaseUserInfo
import com.galdero.k12assistant.data.ImInfo
import com.galdero.k12assistant.data.SimpleInfo
import com.galdero.k12assistant.data.UserInfo
import com.galdero.k12assistant.fragments.MineFragment
import com.galdero.k12assistant.utils.getLoginInfo
import com.galdero.k12assistant.utils.showBaseDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.netease.nim.uikit.K12Im
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.auth.LoginInfo
import com.yc.lib.api.ApiConfig
import com.yc.lib.api.utils.SysUtils
import ddzx.com.three_lib.enums.USER_TYPE
import ddzx.com.three_lib.utils.ThreeLibUtils
import kotlinx.android.synthetic.main.activity_main.*
import java.util.HashMap

class MainActivity : BaseActivity() {
    /**
     * Becomes page 0 of the pager; onCreate gives it its arguments before initView passes it to
     * the adapter, since arguments must be set before the fragment is attached.
     */
    var fragment = RecentContactsFragment()
    /**
     * Assigned in onCreate, and the same instance must be passed to observeOnlineStatus with false
     * in onDestroy to detach it.
     */
    private lateinit var onlineStatusObserver: Observer<StatusCode>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bundle = Bundle()
        bundle.putBoolean("pass_word", true)
        fragment.arguments = bundle
        // Starts the user-info request before the pager exists; its reply only configures
        // ThreeLibUtils and does not touch the views.
        doGetUserInfo()
        initView()
        K12Im.setOnAvatarListener(object : K12Im.OnAvatarListener {
            // Only logs the clicked account; no navigation happens for team or single avatars.
            override fun setOnClick(isTeam: Boolean, account: String?) {
                Log.w("dyc", account)
            }
        })
        K12Im.setOnStudentBriefListener(object : K12Im.OnP2pRightTopFunction {
            override fun onTopFuncution(params: Array<out String>?) {
                if (params == null) return
                // Accepts exactly two parameters and uses the second as the accid, so ["x", "a1"]
                // queries accid "a1", while one or three values leave split null and nothing
                // happens, not even the loading dialog.
                var split = params.takeIf { it.size == 2 }
                if (split != null) {
                    showLoading("获取学生信息...")
                    val params = HashMap<String, String>()
                    params["accid"] = split[1]
                    APIImp.getUuidByAccid(params, object : ApiCallBack<SimpleInfo> {
                        override fun onSuccess(msgCode: Int, msg: String?, data: SimpleInfo?) {
                            // The uuid goes into SPUtils under SP_CURRENT_SUTDENT_ID before
                            // StudentBriefActivity starts, so that activity can find the current
                            // student there.
                            SPUtils.getInstance().put(K12Constants.SP_CURRENT_SUTDENT_ID, data?.uuid)
                            ActivityUtils.startActivity(StudentBriefActivity::class.java)
                            dismissLoading()
                        }

                        override fun onFaild(msgCode: Int, msg: String?) {
                            SysUtils.showToast(msg)
                            dismissLoading()
                        }
                    })
                }
            }
        })

        // Registered with true, so this observer stays attached after login and also receives
        // later status changes until onDestroy; kick, relogin and password-error handling all
        // route through here.
        onlineStatusObserver = Observer {
            when (it) {
                StatusCode.KICKOUT, StatusCode.KICK_BY_OTHER_CLIENT, StatusCode.FORBIDDEN -> {
                    // The dialog needs a FragmentActivity as host; if the current
                    // ApiConfig.context is anything else, the kick is ignored silently.
                    if (ApiConfig.context is FragmentActivity) {
                        showBaseDialog(
                            ApiConfig.context as FragmentActivity, getString(
                                R.string.login_in_on_other_device
                            )
                        )
                    }
                }
                // Successful login needs no action here.
                StatusCode.LOGINED -> {

                }
                else -> {
                    // Any status the SDK marks as needing relogin, or a password error, triggers a
                    // fresh fetch of the IM accid and token from the server instead of reusing the
                    // stored pair.
                    if (it.shouldReLogin() || it == StatusCode.PWD_ERROR) {
                        doLoginIm(getLoginInfo())
                    }
                }
            }
        }
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(onlineStatusObserver, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(onlineStatusObserver, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the kit's account follows the last accid saved by doLoginIm; an
        // empty or missing value leaves the kit's account unchanged.
        if (!SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_ACCID).isNullOrEmpty()) {
            NimUIKit.setAccount(SPUtils.getInstance().getString(K12Constants.SP_SAVE_IM_ACCID));
        }
    }


    private fun doLoginIm(userInfo: BaseUserInfo?) {
        val params = HashMap<String, String>()
        // The uuid is added only when both the user info and its uuid are non-null; otherwise
        // getImInfo is called with an empty map.
        userInfo?.let {
            it.uuid?.let {
                params["uuid"] = it
            }
        }
        APIImp.getImInfo(params, object : ApiCallBack<ImInfo> {
            override fun onSuccess(msgCode: Int, msg: String?, data: ImInfo?) {
                SysUtils.log("---accid--" + data?.accid)
                // The new accid and token are saved before the IM login starts, so onResume and
                // later relogins see them even if that login fails.
                SPUtils.getInstance().put(K12Constants.SP_SAVE_IM_ACCID, data?.accid)
                SPUtils.getInstance().put(K12Constants.SP_SAVE_IM_TOKEM, data?.token)
                // The loading dialog is closed as soon as the credentials arrive, before the IM
                // login itself finishes.
                dismissLoading()
                K12Im.LoginIm(
                    LoginInfo(data?.accid, data?.token),
                    object : RequestCallback<LoginInfo> {
                        override fun onSuccess(param: LoginInfo?) {
                            // Only a successful login updates the kit's account; failure and
                            // exception just close the loading dialog.
                            NimUIKitImpl.setAccount(param?.account)
                        }

                        override fun onFailed(code: Int) {
                            dismissLoading()

                        }

                        override fun onException(exception: Throwable?) {
                            dismissLoading()
                        }
                    })
            }

            override fun onFaild(msgCode: Int, msg: String?) {
                dismissLoading()
                SysUtils.log("---$msg")

            }
        })

    }

    private fun initView() {

        nav_view.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // Keeps the bottom bar in step with swipes: selecting page 0 or 1 selects the matching
        // item, which runs the navigation listener and so also updates the status bar colors.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        nav_view.setSelectedItemId(R.id.navigation_home)
                    }
                    1 -> {
                        nav_view.setSelectedItemId(R.id.navigation_mine)
                    }
                }
            }

        })
        // List order fixes the page indices used in both listeners: 0 is the chat list, 1 is
        // MineFragment.
        viewpager.adapter = MyViewPagerAdapter(
            supportFragmentManager, listOf(
                fragment,
                MineFragment()
            )
        )
    }


    /**
     * Each handled item recolors the status bar (white with dark icons for home, red with light
     * icons for mine) and jumps to its page without animation.
     */
    private val onNavigationItemSelectedListener =
        object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.navigation_home -> {
                        ImmersionBar.with(this@MainActivity).fitsSystemWindows(true)
                            .statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f)
                            .init();
                        viewpager.setCurrentItem(0, false)

                        // Returning true lets the bottom bar show this item as selected.
                        return true
                    }
                    R.id.navigation_mine -> {
                        ImmersionBar.with(this@MainActivity).fitsSystemWindows(true)
                            .statusBarColor(R.color.color_red).statusBarDarkFont(false, 0.2f)
                            .init();
                        viewpager.setCurrentItem(1, false)
                        return true
                    }
                }
                // Any other item id is refused, so the selection stays where it was.
                return false
            }
        }

    /*************获取用户信息  ******************************************************/

    private fun doGetUserInfo() {
        // The request is sent with no parameters.
        val params = HashMap<String, String>()
        APIImp.getUserInfo(params, object : ApiCallBack<UserInfo> {
            // The returned UserInfo is not read; success and failure both lead to the same library
            // setup.
            override fun onSuccess(msgCode: Int, msg: String?, data: UserInfo?) {
                initThreeLibConfig(application)
            }

            override fun onFaild(msgCode: Int, msg: String?) {
                // The library needs only the stored login, not this reply.
                initThreeLibConfig(application)
            }
        })
    }

    /**
     * Called once the user info request has answered; getLoginInfo supplies the uuid and token.
     * Debug mode turns off the flag passed just after the city.
     */
    fun initThreeLibConfig(context: Application) {
        // Debug mode and the two feature flags are set before init, so they are already in place
        // when the library initializes.
        ThreeLibUtils.setDebug(ApiConfig.getDebug())
        ThreeLibUtils.setIgnoreUserStats(true)
        ThreeLibUtils.setIsSupportSwiper(false)
        // Uuid and token are read from the stored login each time; if no login is stored, both are
        // passed as null.
        ThreeLibUtils.init(
            context,
            USER_TYPE.USER_TYPE_TEACHER,
            getLoginInfo()?.uuid,
            getLoginInfo()?.access_token,
            "北京",
            !ApiConfig.getDebug(),
            K12Constants.API_HOST_DOMAIN_LMSY
        )
        // The prefix and both domains are set after init, on top of the LMSY host already passed
        // to init.
        ThreeLibUtils.setPreMethod("api")
        ThreeLibUtils.setLmsyDomain(K12Constants.API_HOST_DOMAIN_LMSY)
        ThreeLibUtils.setSaasDomain(K12Constants.API_HOST_DOMAIN_GALDERO)
    }
}
