/*
 * Binds a phone number to the current login by SMS code. A successful code request starts a
 * 60-second countdown that locks the code button, and the bind button is enabled only while both
 * fields have the right lengths. Binding sends the number, the code and any stored login key. On
 * success the login is saved, headers are reset and user info is fetched, then MainActivity opens
 * and this screen finishes with RESULT_OK.
 */
package com.galdero.k12assistant.ui

import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.galdero.k12assistant.R
import com.galdero.k12assistant.api.ApiCallBack
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.BaseUserInfo
import com.galdero.k12assistant.data.SMS_CODE_TYPE
import com.galdero.k12assistant.data.UserInfo
import com.galdero.k12assistant.utils.getLoginInfo
import com.galdero.k12assistant.utils.isFastClick
import com.galdero.k12assistant.utils.resetCommonHeasers
import com.galdero.k12assistant.utils.saveLoginInfo
import com.yc.lib.api.ApiConfig
import com.yc.lib.api.utils.SysUtils

class BindWxActivity : BaseActivity() {

    private lateinit var countDownTimer: CountDownTimer
    var phone: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_wx)
        // Runs for 60 000 ms with a tick every 1000 ms. Each tick keeps the code button disabled
        // and shows the whole seconds left, so 42 500 ms remaining shows 42 followed by the
        // seconds suffix.
        countDownTimer = object : CountDownTimer((60 * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<Button>(R.id.btn_get_code).apply {
                    isClickable = false
                    isEnabled = false
                    text = "${millisUntilFinished / 1000}秒"
                }
            }

            // When time runs out, the button is enabled again so a new code can be requested.
            override fun onFinish() {
                findViewById<Button>(R.id.btn_get_code).apply {
                    isClickable = true
                    isEnabled = true
                    text = ""
                }
            }

        }
        // Every edit to either field rechecks whether binding can be enabled.
        findViewById<EditText>(R.id.edit_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeBtnLogin()
            }
        })

        findViewById<EditText>(R.id.edit_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeBtnLogin()
            }
        })

        findViewById<Button>(R.id.btn_get_code).setOnClickListener {
            // Both buttons return early when isFastClick() reports true.
            if (isFastClick()) return@setOnClickListener
            phone = findViewById<EditText>(R.id.edit_phone).getText().trim().toString()
            // The number must be exactly 11 characters after trimming before a code is requested,
            // and the trimmed number is sent.
            if (phone.length == 11) {
                showLoading("正在发送验证码")
                val params = HashMap<String, String>()
                params["mobile"] = phone
                params["type"] = SMS_CODE_TYPE.SMS_NORAML.types
                APIImp.getVerificationCode(params, object : ApiCallBack<Boolean> {
                    override fun onSuccess(msgCode: Int, msg: String?, data: Boolean?) {
                        // The timer starts on any success reply, whatever the Boolean data says,
                        // and the loading HUD is dismissed on both paths.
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

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            if (isFastClick()) return@setOnClickListener

            showLoading(getString(R.string.binding))
            val params = HashMap<String, String>()
            // The bind request reads both fields as typed, without trimming. It adds the stored
            // login key only when the login info and its key are both non-null.
            params["mobile"] = findViewById<EditText>(R.id.edit_phone)?.editableText.toString()
            params["verify_code"] = findViewById<EditText>(R.id.edit_code)?.editableText.toString()
            getLoginInfo()?.apply {
                key?.let {
                    params["key"] = it
                }
            }
            APIImp.bindPhone(params, object : ApiCallBack<BaseUserInfo> {

                // Success leaves the HUD up; doGetUserInfo dismisses it once the follow-up request
                // ends.
                override fun onSuccess(msgCode: Int, msg: String?, data: BaseUserInfo?) {
                    doGetUserInfo(data)
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    // On failure the server message is shown as a toast and the HUD is dismissed.
                    SysUtils.showToast(msg)
                    dismissLoading()
                }

            })
        }

    }

    /**
     * Saves the returned login data, resets the common request headers and logs their keys, and
     * only then asks for the user info with empty params. Either reply dismisses the HUD, but only
     * success opens MainActivity and finishes with RESULT_OK. The fetched user info is not read.
     */
    fun doGetUserInfo(data: BaseUserInfo?) {
        saveLoginInfo(data)
        resetCommonHeasers()
        SysUtils.log("登录完获取用户信息${ApiConfig.getHeadersParams()?.keys}")
        APIImp.getUserInfo(
            HashMap<String, String>(),
            object : ApiCallBack<UserInfo> {
                override fun onFaild(msgCode: Int, msg: String?) {
                    dismissLoading()
                }

                override fun onSuccess(msgCode: Int, msg: String?, userInfo: UserInfo?) {
                    dismissLoading()
                    ActivityUtils.startActivity(MainActivity::class.java)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })
    }

    /**
     * The bind button is enabled only when the phone text is exactly 11 characters and the code
     * length equals R.integer.msg_code_lenght. Both counts include any spaces.
     */
    private fun changeBtnLogin() {
        val btnLogin = findViewById<Button>(R.id.btn_login)
        val phoneEdit = findViewById<EditText>(R.id.edit_phone)
        val codeEdit = findViewById<EditText>(R.id.edit_code)
        btnLogin.setEnabled(
            phoneEdit.length() == 11 && codeEdit.length() == resources.getInteger(
                R.integer.msg_code_lenght
            )
        )
    }
}
