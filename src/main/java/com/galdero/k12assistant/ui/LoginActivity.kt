/*
 * Signs a user in by phone plus SMS code, phone plus password, or WeChat authorization, then logs
 * into the NetEase IM SDK before opening MainActivity. Each path starts with a server call through
 * APIImp. Phone logins, and WeChat logins that need no binding, pass the returned BaseUserInfo to
 * doLoginIm, which fetches IM credentials, stores them in SPUtils and calls K12Im.LoginIm. WeChat
 * replies come back as SendAuth.Resp events on onMessageEvent; a non-empty key sends the user to
 * BindWxActivity instead. isCodeMode decides which input block is shown, which field the login
 * request carries and which rule enables the login button.
 */
package com.galdero.k12assistant.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.checkItem
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.galdero.k12assistant.K12Constants
import com.galdero.k12assistant.R
import com.galdero.k12assistant.api.ApiCallBack
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.BaseUserInfo
import com.galdero.k12assistant.data.ImInfo
import com.galdero.k12assistant.data.SMS_CODE_TYPE
import com.galdero.k12assistant.utils.isFastClick
import com.galdero.k12assistant.utils.isNeedHttps
import com.galdero.k12assistant.utils.removeUserInfoAction
import com.galdero.k12assistant.utils.resetCommonHeasers
import com.galdero.k12assistant.utils.saveLoginInfo
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.netease.nim.uikit.K12Im
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yc.lib.api.ApiConfig
import com.yc.lib.api.utils.SysUtils

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity() {
    /**
     * Started only after a successful SMS request; it is assigned in onCreate and cancelled in
     * onDestroy, so onDestroy relies on onCreate having run.
     */
    lateinit var countDownTimer: CountDownTimer
    /**
     * Index into R.array.host_choose, read from SPUtils in onCreate and then used to pre-check the
     * host dialog.
     */
    private var hostPostion: Int = 0
    /**
     * Set only by the get-code click, from the trimmed phone field; the login click reads the
     * field again itself.
     */
    var phone = ""
    /**
     * Starts in SMS-code mode; only changeMode flips it.
     */
    var isCodeMode = true
    private var api: IWXAPI? = null
    /**
     * Despite the name, true means the password is masked and the closed-eye icon is shown, so the
     * first click on iv_show_pwd reveals the text.
     */
    private var isShowPwd: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        api = WXAPIFactory.createWXAPI(this, K12Constants.WX_APP_ID, false)
        api?.registerApp(K12Constants.WX_APP_ID)
        initView()

        if (!ApiConfig.getDebug()) {
            tv_change_host.visibility = View.GONE
        }

        // Runs 60 s with 1 s ticks: onTick locks the button and shows whole seconds left, e.g.
        // 42300 ms remaining gives 42300 / 1000 = 42 and the text "42秒". onFinish unlocks it and
        // clears the label.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                btn_get_code.isClickable = true
                btn_get_code.isEnabled = true
                btn_get_code.text = ""
            }

            override fun onTick(millisUntilFinished: Long) {
                btn_get_code.isClickable = false
                btn_get_code.isEnabled = false
                btn_get_code.text = "" + millisUntilFinished / 1000 + "秒"
            }
        }

        val debug = ApiConfig.getDebug()
        // initView has already attached the text watchers, so these setText calls run
        // changeBtnLogin straight away.
        if (debug) {
            edit_phone.setText("13800000000")
            edit_pwd.setText("111111")
        }

        hostPostion = SPUtils.getInstance().getInt(K12Constants.SP_SAVE_HOST_TYPE)

        tv_change_host?.text = K12Constants.API_HOST_K12
        findViewById<TextView>(R.id.tv_change_host)?.text = K12Constants.API_HOST_K12

        tv_change_host.setOnClickListener {
            MaterialDialog(this).apply {
                // Picking an item changes the host type at once: 0 is dev, 1 is test and 2 is
                // online. Any other index is stored in hostPostion but changes nothing.
                listItemsSingleChoice(R.array.host_choose) { dialog, index, text ->
                    hostPostion = index
                    when (hostPostion) {
                        0 -> K12Constants.setHostType(K12Constants.HOST_TYPE.HOST_TYPE_DVE)
                        1 -> K12Constants.setHostType(K12Constants.HOST_TYPE.HOST_TYPE_TEST)
                        2 -> K12Constants.setHostType(K12Constants.HOST_TYPE.HOST_TYPE_ONLINE)
                    }
                }
                show()
                // checkItem is called after show() so the saved host type appears pre-selected.
                checkItem(index = hostPostion)
                // Runs on every dismissal, including a cancel with no pick. It calls
                // removeUserInfoAction and resets ApiConfig to the current API_HOST_K12, with the
                // scheme taken from isNeedHttps().
                setOnDismissListener {
                    removeUserInfoAction()
                    tv_change_host?.text = K12Constants.API_HOST_K12
                    ApiConfig.resetHost(K12Constants.API_HOST_K12, isNeedHttps())
                }
            }
        }

        // Masked text here, the visible-password variation below; both must stay in step with the
        // eye icon and isShowPwd.
        edit_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Each toggle swaps the icon and the input type together. setSelection then puts the
        // cursor back at the end of the typed password after the input type changes.
        iv_show_pwd.setOnClickListener {
            isShowPwd = !isShowPwd
            if (isShowPwd) {
                iv_show_pwd.setImageResource(R.mipmap.ic_eye_close)
                edit_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                edit_pwd.setSelection(edit_pwd.length())
            } else {
                iv_show_pwd.setImageResource(R.mipmap.ic_eye_open)
                edit_pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                edit_pwd.setSelection(edit_pwd.length())
            }
        }
    }

    private fun initView() {
        // All three watchers do nothing but call changeBtnLogin on each edit, so the login button
        // keeps up with whichever fields the current mode needs.
        edit_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                changeBtnLogin()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        edit_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                changeBtnLogin()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })

        edit_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                changeBtnLogin()
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        btn_get_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                if (isFastClick()) {
                    return
                }
                phone = edit_phone.text.trim().toString()
                // The trimmed text is checked and sent as "mobile".
                if (phone.length == 11) {
                    showLoading("正在发送验证码")
                    val map = HashMap<String, String>()
                    map.put("mobile", phone)
                    map.put("type", SMS_CODE_TYPE.SMS_LOGIN.types)

                    // On success the 60 s countdown starts and locks the button. On failure only
                    // the loading dialog closes, so the button stays usable for an immediate
                    // retry.
                    APIImp.getVerificationCode(map, object : ApiCallBack<Boolean> {
                        override fun onSuccess(msgCode: Int, msg: String?, data: Boolean?) {
                            countDownTimer.start()
                            dismissLoading()
                        }

                        override fun onFaild(msgCode: Int, msg: String?) {
                            dismissLoading()
                        }

                    })
                } else {
                    ToastUtils.showShort("请输入正确的手机号码")
                }
            }
        })

        tv_change_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (isFastClick()) {
                    return
                }
                changeMode()
            }

        })

        btn_login.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isFastClick()) {
                    return
                }
                showLoading(getString(R.string.login_ing))
                var map = HashMap<String, String>()
                // Unlike the get-code path, this sends the untrimmed field text.
                map.put("mobile", edit_phone.editableText.toString())
                if (isCodeMode) {
                    map.put("verify_code", edit_code.editableText.toString())
                } else {
                    map.put("password", edit_pwd.editableText.toString())
                }
                // The loading dialog stays open on success; doLoginIm closes it once the IM step
                // succeeds or fails.
                APIImp.login(map, object : ApiCallBack<BaseUserInfo>  {
                    override fun onSuccess(msgCode: Int, msg: String?, data: BaseUserInfo?) {
                        doLoginIm(data)
                    }

                    override fun onFaild(msgCode: Int, msg: String?) {
                        dismissLoading()
                    }
                })
            }

        })

        tv_login_by_wechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isFastClick()) {
                    return
                }
                // The click itself gets no result; the WeChat answer is handled in onMessageEvent
                // when a SendAuth.Resp is posted.
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                // The state string goes out with the request, but nothing in this class compares
                // it when the response comes back.
                req.state = "wechat_sdk_dream"
                api?.sendReq(req)
            }

        })
        tab_tip.setOnClickListener {
            goDealUI()
        }
        tv_login_tip.setOnClickListener {
            goDealUI()
        }
    }

    /**
     * Opens DealDetailActivity on the register terms.
     */
    private fun goDealUI() {
        // Uses the key PASS_STRING with the register server type, so DealDetailActivity must read
        // that same key.
        var bundle = Bundle()
        bundle.putSerializable(K12Constants.PASS_STRING, K12Constants.SERVER_TYPE_REGISTER)
        ActivityUtils.startActivity(bundle, DealDetailActivity::class.java)
    }

    /**
     * Shared final step for phone and WeChat logins. It asks the server for IM credentials by
     * uuid, saves accid and token, then logs into the IM SDK.
     */
    fun doLoginIm(userInfo: BaseUserInfo?) {
        var map = HashMap<String, String>()
        // If userInfo or its uuid is null, the request goes out with an empty map.
        userInfo?.uuid?.let { map.put("uuid", it) }
        APIImp.getImInfo(map, object : ApiCallBack<ImInfo> {
            override fun onSuccess(msgCode: Int, msg: String?, imInfo: ImInfo?) {
                SysUtils.log("---accid--" + imInfo?.accid)

                //网易IM信息单独保存
                SPUtils.getInstance().put(K12Constants.SP_SAVE_IM_ACCID, imInfo?.accid)
                SPUtils.getInstance().put(K12Constants.SP_SAVE_IM_TOKEM, imInfo?.token)
                dismissLoading()
                // Only IM success opens MainActivity and finishes this screen. Both failure
                // callbacks just show a toast, leaving the user on the login form.
                K12Im.LoginIm(LoginInfo(imInfo?.accid, imInfo?.token), object: RequestCallback<LoginInfo> {
                    override fun onSuccess(data: LoginInfo?) {
                        dismissLoading()
                        ActivityUtils.startActivity(MainActivity::class.java)
                        finish()
                    }

                    override fun onFailed(code: Int) {
                        dismissLoading()
                        SysUtils.showToast("IM登陆失败${code}")
                    }

                    override fun onException(exception: Throwable?) {
                        dismissLoading()
                        SysUtils.showToast("IM登陆失败${exception?.localizedMessage}")
                    }
                })

            }

            // A failed credential fetch is only logged, with no toast shown.
            override fun onFaild(msgCode: Int, msg: String?) {
                dismissLoading()
                SysUtils.log("---" + msg)
            }
        })
    }


    /**
     * Toggles between the code and password forms: swaps which block is visible, clears both
     * inputs, relabels the switch text and plays entrance animations.
     */
    private fun changeMode() {
        if (isCodeMode) {
            cl_pwd.visibility = View.VISIBLE
            cl_code.visibility = View.GONE
            // These setText("") calls fire the watchers while isCodeMode still holds the old mode.
            // That is why changeBtnLogin runs again after the flag flips.
            edit_code.setText("")
            edit_pwd.setText("")
            tv_change_login.text = getString(R.string.login_by_code)
            // Both branches set tv_register_now to the same forget-password string; only
            // tv_change_login's text differs.
            tv_register_now.text = getString(R.string.forget_pwd)
            isCodeMode = false

            YoYo.with(Techniques.BounceInLeft)
                    .duration(800)
                    .playOn(tv_register_now)

            YoYo.with(Techniques.BounceInRight)
                    .duration(800)
                    .playOn(tv_change_login)

            YoYo.with(Techniques.FadeInUp)
                    .duration(700)
                    .playOn(cl_pwd)
            YoYo.with(Techniques.FadeInUp)
                    .duration(700)
                    .playOn(tv_login_by_wechat)

        } else {
            cl_pwd.visibility = View.GONE
            cl_code.visibility = View.VISIBLE
            edit_code.setText("")
            edit_pwd.setText("")
            tv_change_login.text = getString(R.string.login_by_pwd)
            tv_register_now.text = getString(R.string.forget_pwd)
            isCodeMode = true

            YoYo.with(Techniques.BounceInLeft)
                    .duration(800)
                    .playOn(tv_register_now)
            YoYo.with(Techniques.BounceInRight)
                    .duration(800)
                    .playOn(tv_change_login)
            YoYo.with(Techniques.FadeInDown)
                    .duration(700)
                    .playOn(cl_code)
            YoYo.with(Techniques.FadeInUp)
                    .duration(700)
                    .playOn(tv_login_by_wechat)
        }
        // Recomputes the button state under the new mode, overriding the checks the cleared fields
        // triggered earlier.
        changeBtnLogin()
    }

    /**
     * Phone must be exactly 11 characters. Code mode also needs the code to match the
     * msg_code_lenght integer resource exactly. Password mode needs at least 6 characters, e.g.
     * "12345" leaves the button disabled and "123456" enables it.
     */
    private fun changeBtnLogin() {
        if (isCodeMode) {
            btn_login.isEnabled = edit_phone.text.length == 11 && edit_code.text.length == resources.getInteger(R.integer.msg_code_lenght)
        } else {
            btn_login.isEnabled = edit_phone.text.length == 11 && edit_pwd.text.length >= 6
        }
    }

    /**
     * Cancels any running countdown so its ticks stop touching btn_get_code after the screen is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer.cancel()
    }

    /**
     * Receives every event type on the main thread; only SendAuth.Resp is acted on and all other
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Any) {
        if(event is SendAuth.Resp) {

            showLoading(getString(R.string.wx_loading))

            var map = HashMap<String, String>()
            // The authorization code from WeChat is sent together with a fixed type value.
            map.put("type", "5")
            map.put("code", event.code)
            SysUtils.log(event.code)
            APIImp.thirdLogin(map, object : ApiCallBack<BaseUserInfo> {
                override fun onSuccess(msgCode: Int, msg: String?, userInfo: BaseUserInfo?) {
                    // Login info and common headers are saved before the branch, so they are in
                    // place for both the bind screen and doLoginIm.
                    saveLoginInfo(userInfo)
                    resetCommonHeasers()
                    // TextUtils.isEmpty treats a null userInfo or a null key as empty, so those
                    // cases go straight to doLoginIm.
                    if (!TextUtils.isEmpty(userInfo?.key)) {
                        // Request code 100 is matched in onActivityResult. The loading dialog is
                        // closed here because the IM step is skipped on this branch.
                        ActivityUtils.startActivityForResult(this@LoginActivity, BindWxActivity::class.java, 100)
                        dismissLoading()
                    } else {
                        doLoginIm(userInfo)
                    }
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    dismissLoading()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Closes the login screen only when the WeChat bind screen reports RESULT_OK. Any other
        // result keeps the user here to try again.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
