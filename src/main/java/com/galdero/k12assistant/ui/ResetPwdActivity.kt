/*
 * Runs the password-reset screen, where the user requests an SMS code for a phone number, then
 * sends the phone, code and new password to APIImp.resetPassword. Edits in any of the four input
 * fields re-run changeBtnLogin, so the submit button is enabled only while every field has a valid
 * length. A successful code request starts a 60-second CountDownTimer that locks the get-code
 * button, and onDestroy cancels that timer. The two eye icons each flip their own flag to switch
 * one password field between masked and visible input.
 */
package com.galdero.k12assistant.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.galdero.k12assistant.R
import com.galdero.k12assistant.api.ApiCallBack
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.BaseUserInfo
import com.galdero.k12assistant.data.SMS_CODE_TYPE
import com.galdero.k12assistant.utils.isFastClick
import com.yc.lib.api.utils.SysUtils

class ResetPwdActivity : BaseActivity() {
    /**
     * True means edit_pwd is masked and shows the closed-eye icon; it starts true to match the
     * masked input type set in initView.
     */
    private var isShowPwd = true
    /**
     * Same masked/visible flag as isShowPwd, but for the confirmation field edit_pwd1 and its icon
     * iv_show_pwd1.
     */
    private var isShowPwd1 = true
    /**
     * Written only by the get-code click handler, which stores the trimmed text of edit_phone; the
     * reset request reads edit_phone again instead of this field.
     */
    var phone: String = ""
    /**
     * Assigned in onCreate after initView has already registered the get-code listener that uses
     * it; this works because that listener only runs on a click, after onCreate has returned.
     */
    lateinit var countDownTimer: CountDownTimer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_pwd)
        initView()
        // The timer runs 60000 ms and ticks every 1000 ms, but it is started only from the success
        // callback of getVerificationCode.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                //计时完毕时触发
                findViewById<Button>(R.id.btn_get_code).isClickable = true
                findViewById<Button>(R.id.btn_get_code).isEnabled = true
                findViewById<Button>(R.id.btn_get_code).text = ""

            }

            override fun onTick(millisUntilFinished: Long) {
                //计时过程显示
                findViewById<Button>(R.id.btn_get_code).isClickable = false
                findViewById<Button>(R.id.btn_get_code).isEnabled = false
                // Integer division truncates the remaining milliseconds, so 45300 ms left shows
                // "45秒". The button stays disabled until onFinish re-enables it.
                findViewById<Button>(R.id.btn_get_code).text = (millisUntilFinished / 1000).toString() + "秒"
            }
        }
        findViewById<Button>(R.id.btn_login).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                if (isFastClick()) {
                    return
                }
                // The two password fields are compared as exact strings. On a mismatch the method
                // toasts and returns before the loading dialog appears, so there is nothing to
                // dismiss.
                if (findViewById<EditText>(R.id.edit_pwd).text.toString() != findViewById<EditText>(R.id.edit_pwd1).text.toString()) {
                    ToastUtils.showShort("两次输入的密码不一致")
                    return
                }
                // From here on, both API callbacks call dismissLoading, so the dialog is closed on
                // success and on failure.
                showLoading(getString(R.string.update_password))
                var map = HashMap<String, String>().apply {
                    put("phone", findViewById<EditText>(R.id.edit_phone).editableText.toString())
                    put("code", findViewById<EditText>(R.id.edit_code).editableText.toString())
                    // Only edit_pwd is sent; the check above has made sure edit_pwd1 matches it.
                    put("new_password", findViewById<EditText>(R.id.edit_pwd).editableText.toString())
                }
                APIImp.resetPassword(map, object : ApiCallBack<BaseUserInfo> {
                    // On success the screen closes with finish, so the user returns to whichever
                    // activity opened it.
                    override fun onSuccess(msgCode: Int, msg: String, data: BaseUserInfo?) {
                        dismissLoading()
                        SysUtils.showToast("修改成功")
                        finish()
                    }

                    // On failure only the loading dialog is hidden; no message is shown, and the
                    // screen stays open with all typed values kept.
                    override fun onFaild(msgCode: Int, msg: String) {
                        dismissLoading()
                    }

                })

            }

        })

    }

    /**
     * Wires the text watchers, the get-code button and both show/hide toggles. It runs from
     * onCreate before countDownTimer is assigned.
     */
    private fun initView() {
        // All four watchers call changeBtnLogin on every text change, so the submit button's
        // enabled state always reflects the current contents of all four fields.
        findViewById<EditText>(R.id.edit_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                changeBtnLogin()
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        findViewById<EditText>(R.id.edit_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                changeBtnLogin()
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        findViewById<EditText>(R.id.edit_pwd).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                changeBtnLogin()
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        findViewById<EditText>(R.id.edit_pwd1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                changeBtnLogin()
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        findViewById<Button>(R.id.btn_get_code).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (isFastClick()) {
                    return
                }
                // The trimmed phone number is checked and sent.
                phone = findViewById<EditText>(R.id.edit_phone).text.trim().toString()
                // The length is checked after trimming, so a number padded with spaces still
                // passes. Ten characters, for example, only show the toast and send no request.
                if (phone.length != 11) {
                    ToastUtils.showShort("请输入正确的手机号码")
                } else {
                    showLoading("正在发送验证码")
                    var map = HashMap<String, String>().apply {
                        put("mobile", phone)
                        put("type", SMS_CODE_TYPE.SMS_PASSWORD.types)
                    }
                    // On success the countdown starts and locks this button. On failure the
                    // server's msg is toasted and the button stays usable for another attempt.
                    APIImp.getVerificationCode(
                        map,
                        object : ApiCallBack<Boolean> {
                            override fun onSuccess(msgCode: Int, msg: String, data: Boolean?) {
                                countDownTimer.start()
                               dismissLoading()
                            }

                            override fun onFaild(msgCode: Int, msg: String) {
                                dismissLoading()
                                SysUtils.showToast(msg)

                            }

                        })
                }

            }

        })

        // Both password fields start masked, which matches the initial true values of isShowPwd
        // and isShowPwd1.
        findViewById<EditText>(R.id.edit_pwd).run {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        findViewById<EditText>(R.id.edit_pwd1).run {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        findViewById<ImageView>(R.id.iv_show_pwd).setOnClickListener {
                // Flipping first and then testing means the first tap sets the flag to false and
                // reveals the password with the open-eye icon.
                isShowPwd = !isShowPwd
                if (isShowPwd) {
                    findViewById<ImageView>(R.id.iv_show_pwd).setImageResource(R.mipmap.ic_eye_close)
                    findViewById<EditText>(R.id.edit_pwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    // Moves the cursor back to the end of the existing text after the input type
                    // changes.
                    findViewById<EditText>(R.id.edit_pwd).setSelection(findViewById<EditText>(R.id.edit_pwd).length())
                } else {
                    findViewById<ImageView>(R.id.iv_show_pwd).setImageResource(R.mipmap.ic_eye_open)
                    findViewById<EditText>(R.id.edit_pwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    findViewById<EditText>(R.id.edit_pwd).setSelection(findViewById<EditText>(R.id.edit_pwd).length())
                }
        }
        // Mirrors the toggle above for edit_pwd1, using its own flag so the two fields can be
        // shown or hidden independently.
        findViewById<ImageView>(R.id.iv_show_pwd1).setOnClickListener {
                isShowPwd1 = !isShowPwd1
                if (isShowPwd1) {
                    findViewById<ImageView>(R.id.iv_show_pwd1).setImageResource(R.mipmap.ic_eye_close)
                    findViewById<EditText>(R.id.edit_pwd1).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                    findViewById<EditText>(R.id.edit_pwd1).setSelection(findViewById<EditText>(R.id.edit_pwd1).length())
                } else {
                    findViewById<ImageView>(R.id.iv_show_pwd1).setImageResource(R.mipmap.ic_eye_open)
                    findViewById<EditText>(R.id.edit_pwd1).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                    findViewById<EditText>(R.id.edit_pwd1).setSelection(findViewById<EditText>(R.id.edit_pwd1).length())
                }
        }

    }
    private fun changeBtnLogin() {
        // The button is enabled only when the phone has exactly 11 characters, the code length
        // equals R.integer.msg_code_lenght, and both passwords have at least 6 characters. For
        // example, a 5-character confirmation password keeps it disabled even if everything else
        // is valid.
        findViewById<Button>(R.id.btn_login).isEnabled = findViewById<EditText>(R.id.edit_phone).text.length == 11
                &&  findViewById<EditText>(R.id.edit_code).text.length == resources.getInteger(R.integer.msg_code_lenght)
                &&  findViewById<EditText>(R.id.edit_pwd).text.length >= 6
                &&  findViewById<EditText>(R.id.edit_pwd1).text.length >= 6
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further onTick and onFinish calls, which would otherwise keep touching
        // btn_get_code after the activity is destroyed.
        countDownTimer.cancel()
    }
}
