/*
 * Fills the profile tab with the stored user's avatar, name and level and shows the installed app
 * version. It also wires taps for the logout confirmation, the upgrade check, password reset and
 * the about-us page. All setup happens in initView, which BaseFragment calls when it initialises
 * the view.
 */
package com.galdero.k12assistant.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.AppUtils
import com.galdero.k12assistant.R
import com.galdero.k12assistant.utils.getUserInfo
import com.galdero.k12assistant.utils.isFastClick
import com.galdero.k12assistant.utils.showBaseDialog
import com.tencent.bugly.beta.Beta
import com.blankj.utilcode.util.ActivityUtils
import com.galdero.k12assistant.ui.ResetPwdActivity
import com.galdero.k12assistant.ui.DealDetailActivity
import com.galdero.k12assistant.K12Constants
import com.yc.lib.api.utils.ImageLoaderUtil

class MineFragment : BaseFragment("MineFragment") {
    override fun initView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatButton>(R.id.btn_exit).setOnClickListener {
            // A tap that isFastClick reports is ignored, so no dialog opens for it.
            if (isFastClick()) {
                return@setOnClickListener
            }
            // activity is null when the fragment is detached, and then no dialog is shown.
            activity?.apply {
                showBaseDialog(this, "确定要退出登录?", true)
            }
        }

        // When getUserInfo returns null, these views keep their layout defaults.
        getUserInfo()?.apply {
            ImageLoaderUtil.loadCircle(
                avatar,
                requireView().findViewById<AppCompatImageView>(R.id.iv_avatar)
            )
            requireView().findViewById<TextView>(R.id.tv_name).text = nick_name
            requireView().findViewById<TextView>(R.id.tv_info).text = tutor_level_value
        }

        // This label both shows the installed version name and works as the check-for-update
        // button.
        requireView().findViewById<TextView>(R.id.tv_check_version_tips).text =
            AppUtils.getAppVersionName()
        requireView().findViewById<TextView>(R.id.tv_check_version_tips).setOnClickListener {
            //调用以下接口，可以进行默认的更新操作
            Beta.checkUpgrade()
        }
        requireView().findViewById<TextView>(R.id.tv_update_password).setOnClickListener {
            ActivityUtils.startActivity(ResetPwdActivity::class.java)
        }
        requireView().findViewById<TextView>(R.id.tv_about_us).setOnClickListener {
            val bundle = Bundle()
            // The about-us type key is passed under PASS_STRING for DealDetailActivity to read.
            bundle.putString(K12Constants.PASS_STRING, K12Constants.SERVER_TYPE_ABOUT_US)
            ActivityUtils.startActivity(bundle, DealDetailActivity::class.java)
        }
    }

    override fun getAbsLayoutId(): Int = R.layout.fragment_mine

}
