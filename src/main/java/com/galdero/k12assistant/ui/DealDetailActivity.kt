/*
 * Sets the title bar from the PASS_STRING extra, then asks APIImp.getDealInfo for the page text of
 * that same type and renders it into tvContent. A loading indicator runs from the request until
 * either callback fires. On success the returned HTML is rendered, or a no-data tip is shown
 * instead. On failure the server message replaces the content.
 */
package com.galdero.k12assistant.ui

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.widget.TextView

import com.galdero.k12assistant.K12Constants
import com.galdero.k12assistant.R
import com.galdero.k12assistant.api.ApiCallBack
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.ServiceInfo
import com.galdero.k12assistant.widget.TitleBar

/**
 * Shows one of three HTML pages, chosen by the PASS_STRING extra: register terms, purchase terms or
 * about us.
 */
class DealDetailActivity : BaseActivity() {
    /**
     * Defaults to the register type, but onCreate overwrites it with the extra before getDealInfo
     * reads it.
     */
    private var serviceType = K12Constants.SERVER_TYPE_REGISTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deal_detail)
        serviceType = intent.getStringExtra(K12Constants.PASS_STRING)
        // A value matching none of the three constants leaves the title unset, yet the request
        // below still goes out with that value.
        when (serviceType) {
            K12Constants.SERVER_TYPE_REGISTER -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.register_deal))
            }
            K12Constants.SERVER_TYPE_BUY -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.buy_deal))
            }
            K12Constants.SERVER_TYPE_ABOUT_US -> {
                findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.about_us))
            }
        }
        getDealInfo()
    }

    private fun getDealInfo() {
        showLoading()
        APIImp.getDealInfo(serviceType, object : ApiCallBack<ServiceInfo> {
            override fun onSuccess(msgCode: Int, msg: String, data: ServiceInfo?) {
                dismissLoading()
                // Null data and a null or empty main_content both count as empty here, so the tip
                // is shown instead of an empty page.
                if (TextUtils.isEmpty(data?.main_content)) {
                    findViewById<TextView>(R.id.tvContent).text = getString(R.string.no_data_tips)
                } else {
                    findViewById<TextView>(R.id.tvContent).text = Html.fromHtml(data?.main_content)
                }
            }

            override fun onFaild(msgCode: Int, msg: String) {
                findViewById<TextView>(R.id.tvContent).text = msg
                dismissLoading()
            }

        })
    }
}
