/*
 * Collects app-wide helpers: click throttling, hiding the soft keyboard, login state stored as
 * Gson JSON through SPUtils, shared request headers, logout, and loading paged lists.
 * saveLoginInfo stores the login record that getLoginInfo reads back, and resetCommonHeasers reads
 * it to build the token header. The headers therefore carry only the token that was stored when
 * resetCommonHeasers last ran. doLoginOut clears both stored records and restarts at
 * LoginActivity. dealReqestData adds one page of results to a BaseQuickAdapter and hands an empty
 * or null page to dealNoReqestData.
 */
package com.galdero.k12assistant.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galdero.k12assistant.K12Constants
import com.galdero.k12assistant.data.BaseUserInfo
import com.galdero.k12assistant.data.UserInfo
import com.galdero.k12assistant.ui.LoginActivity
import com.galdero.k12assistant.widget.EmptyView
import com.google.gson.Gson
import com.netease.nim.uikit.K12Im
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yc.lib.api.ApiConfig
import com.yc.lib.api.utils.SysUtils

/**
 * This is the full page size: a page with exactly this many rows leaves load-more open in
 * dealReqestData.
 */
const val K12_PAGE_SIZE = 15

/**
 * Every isFastClick call shares this value, and it starts at 0, so the first call always counts as
 * a slow click.
 */
private var lastClickTime: Long = 0
/**
 * Returns true for a click within 333 ms of the last accepted one, and only accepted clicks move
 * the timestamp; for example, a click at 1000 is accepted, 1200 is fast, and 1400 is accepted
 * again.
 */
fun isFastClick(): Boolean {
  var flag = true
  val currentTime = System.currentTimeMillis()
  if (currentTime - lastClickTime > 333) {
    flag = false
    lastClickTime = currentTime
  }
  return flag
}

fun count2Fit(nums: Int): String {
  return nums.toString()
}

/**
 * 关闭软键盘
 */
fun closeIMS(activity: Activity) {
  try {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // When nothing has focus there is no window token, so the keyboard is left as it is.
    if (activity.currentFocus != null)
      imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
  } catch (e: Exception) {
    e.printStackTrace()
  }

}

fun resetCommonHeasers() {
  // The headers are cleared first so that a token from an earlier session does not stay after the
  // stored login is gone.
  ApiConfig.getHeadersParams().clear()

  var params: MutableMap<String, String> = HashMap()
  // The token header is added only when stored login info exists and has a non-null access_token.
  getLoginInfo()?.run {
    access_token?.run {
      params["token"] = this
      SysUtils.log("devlog--添加token", "***")
    }
  }
  params["X-apptype"] = "android"
  params["X-appkey"] = "YOUR_APP_KEY"
  params["X-appversion"] = "${AppUtils.getAppVersionCode()}"
  ApiConfig.addHeadersParams(params)
}

/**
 * 保存登陆信息
 */
fun saveLoginInfo(data: BaseUserInfo?) {
  // Gson writes null as the text null, which getLoginInfo turns back into null.
  SPUtils.getInstance().put(K12Constants.SP_BASE_USER_INFO, Gson().toJson(data))
}


/**
 * 保存用户信息
 */
fun saveUserInfo(data: UserInfo?) {
  SPUtils.getInstance().put(K12Constants.SP_SAVE_USER, Gson().toJson(data))
}

/**
 * 获取用户个人信息
 */
fun getUserInfo(): UserInfo? {
  var str = SPUtils.getInstance().getString(K12Constants.SP_SAVE_USER)
  // A missing key comes back as an empty string, so a missing user yields null.
  if (TextUtils.isEmpty(str)) return null
  return Gson().fromJson(str, UserInfo::class.java)
}

/**
 * 获取用户授权信息
 */
fun getLoginInfo(): BaseUserInfo? {
  var str = SPUtils.getInstance().getString(K12Constants.SP_BASE_USER_INFO)
  if (TextUtils.isEmpty(str)) return null
  return Gson().fromJson(str, BaseUserInfo::class.java)
}

fun removeUserInfoAction() {
  SPUtils.getInstance().remove(K12Constants.SP_SAVE_USER)
  SPUtils.getInstance().remove(K12Constants.SP_BASE_USER_INFO)
}

fun getHttp(): String {
  return when (ApiConfig.getDebug()) {
    true -> { // DEBUG
      "https"
    }
    else -> {//RELEASE
      "https"
    }
  }
}

fun isNeedHttps():Boolean{
  return K12Constants.hostTypeDve == K12Constants.HOST_TYPE.HOST_TYPE_ONLINE
}


/**
 * The dialog cannot be cancelled, and its confirm button always logs the user out whatever msg
 * says; the cancel button appears only when showCancleAction is true.
 */
fun showBaseDialog(activity: FragmentActivity, msg: String, showCancleAction: Boolean = false) {
  MaterialDialog(activity).apply {
    title(text = "温馨提示")
    message(text = msg)
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    positiveButton(text = "确定") {
      doLoginOut(activity)
      it.dismiss()
    }
    if (showCancleAction) {
      negativeButton(text = "取消") {
        it.dismiss()
      }
    }
  }.show()
}


/**
 * Does nothing for a null activity; otherwise it logs out of IM, removes both stored records,
 * closes every activity and opens LoginActivity.
 */
fun doLoginOut(activity: FragmentActivity?) {
  activity?.run {
    K12Im.loginOutIm()
    removeUserInfoAction()
    ActivityUtils.finishAllActivities()
    ActivityUtils.startActivity(LoginActivity::class.java)
    activity?.finish()
  }
}


/**
 * Returns early without touching refreshLayout when adapter or recycle is null.
 */
fun dealReqestData(adapter: BaseQuickAdapter<out Any, out BaseViewHolder>?,
                   recycle: RecyclerView?, list: MutableList<*>?,
                   page: Int, refreshLayout: SmartRefreshLayout?,
                   emptyView: EmptyView = EmptyView(ApiConfig.context).setFunctionVisibale(View.GONE)) {
  adapter ?: return
  recycle ?: return

  // Page 1 is a refresh, so old rows are dropped (and the list told) before the new page is
  // appended.
  if (page == 1) {
    adapter.data.run {
      if (!isEmpty()) {
        clear()
        adapter.notifyDataSetChanged()
      }
    }
  }
  list?.run {
    if (isNotEmpty()) {
      adapter.addData(this as MutableCollection<Nothing>)
      // A full page of 15 rows may have more behind it. A short page, for example 7 rows making 22
      // in all, calls loadMoreEnd(false), and the argument is true only when fewer than 5 rows are
      // shown.
      if (size == K12_PAGE_SIZE) {
        adapter.loadMoreComplete()
      } else {
        adapter.loadMoreComplete()
        adapter.loadMoreEnd(adapter.data.size < 5)
      }
    } else {
      dealNoReqestData(adapter, recycle, refreshLayout, page,emptyView)
    }
  } ?: run {
    dealNoReqestData(adapter, recycle, refreshLayout, page,emptyView)
  }
  refreshLayout?.finishRefresh()
  refreshLayout?.finishLoadMore()
}

/**
 * Generates Java overloads for the defaulted page and emptyView parameters.
 */
@JvmOverloads
fun dealNoReqestData(adapter: BaseQuickAdapter<out Any, out BaseViewHolder>?,
                     recycle: RecyclerView?,
                     refreshLayout: SmartRefreshLayout?, page: Int = 1,emptyView: EmptyView = EmptyView(ApiConfig.context).setFunctionVisibale(View.GONE)) {
  when {
    // Acts only when both adapter and recycle are non-null.
    adapter != null && recycle != null -> {
      if (adapter.data.size > 0) {
        adapter.loadMoreComplete()
        adapter.loadMoreEnd(adapter.data.size < 5)
      } else {
        adapter.setNewData(arrayListOf())
        adapter.loadMoreComplete()
        adapter.loadMoreEnd(true)
        // The empty view is attached only when ApiConfig.context is an Activity.
        if (ApiConfig.context is Activity) {
          adapter.emptyView = emptyView
        }
      }
      refreshLayout?.finishRefresh()
      refreshLayout?.finishLoadMore()
    }
  }
}
