/*
 * Shows the current student's paged list of course exam reports in a pull-to-refresh RecyclerView,
 * and opens a report in a web view activity when it is tapped. The shared page counter drives the
 * flow: refresh resets it to 1, load-more advances it, and getLiangbiaoList sends it along with
 * the student id read from SPUtils. The result, the adapter and the views then go to
 * dealReqestData or dealNoReqestData. The adapter is created with the fragment, so it outlives any
 * single view.
 */
package com.galdero.k12assistant.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.galdero.k12assistant.K12Constants
import com.galdero.k12assistant.R
import com.galdero.k12assistant.api.API
import com.galdero.k12assistant.api.ApiCallBackList
import com.galdero.k12assistant.api.ApiService
import com.galdero.k12assistant.utils.dealNoReqestData
import com.galdero.k12assistant.utils.dealReqestData
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yc.lib.api.ApiConfig

import ddzx.com.three_lib.Constants
import ddzx.com.three_lib.activities.xkcp.CpWebviewActivity
import ddzx.com.three_lib.activities.xkcp.adapters.CourseCpAdapter
import ddzx.com.three_lib.beas.CourseExamReportItem

class LiangbiaoRecordsFragment : BaseFragment() {
    /**
     * 1-based page number sent to the server. Page 1 is also the only load that shows the loading
     * HUD.
     */
    private var page: Int = 1
    private var courseCpAdapter: CourseCpAdapter =
        CourseCpAdapter(R.layout.adapter_xkcp_layout, ArrayList<CourseExamReportItem>())

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        // Without an attached activity the list is neither set up nor loaded, but the click and
        // refresh listeners below are still registered.
        if (activity != null) {
            requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = courseCpAdapter
            getLiangbiaoList()
        }
        courseCpAdapter.setOnItemClickListener { adapter, view, i ->
            val bundle = Bundle()
            // Passes the tapped report's id; if getItem returns null, the bundle holds a null
            // string.
            bundle.putString(Constants.PASS_STRING, courseCpAdapter.getItem(i)?.id)
            ActivityUtils.startActivity(bundle, CpWebviewActivity::class.java)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh asks for page 1 again, so the HUD shows and the response is
                    // handled as a first page.
                    page = 1
                    getLiangbiaoList()
                }

            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // page is advanced before the request and rolled back in onFaild, so a failed
                    // load-more is asked for again on the next attempt.
                    page += 1
                    getLiangbiaoList()
                }

            })
    }

    private fun getLiangbiaoList() {
        // For example, a refresh loads page 1 with the HUD, while a load-more for page 3 runs
        // without it.
        if (page == 1) {
            showLoading()
        }
        var map: HashMap<String, String> = HashMap<String, String>()
        map["page"] = page.toString()
        map["user_id"] = SPUtils.getInstance().getString(K12Constants.SP_CURRENT_SUTDENT_ID)
        // A fresh ApiService proxy is created for each request, and the results come back through
        // the callback below as a list of CourseExamReportItem.
        API.getList<CourseExamReportItem>(
            ApiConfig.getInstants().create(ApiService::class.java)
                .getStudentLiangbiaoList(map), CourseExamReportItem::class.java,
            object : ApiCallBackList<CourseExamReportItem> {
                override fun onSuccess(
                    msgCode: Int,
                    msg: String?,
                    data: MutableList<CourseExamReportItem>?
                ) {
                    // The HUD is dismissed on every outcome; disMissLoading does nothing when the
                    // HUD is not showing.
                    disMissLoading()
                    // page is read when the response arrives, so it decides whether data replaces
                    // or extends the adapter contents; without a view (the user has left) the
                    // list is not touched.
                    dealReqestData(
                        courseCpAdapter,
                        view?.findViewById(R.id.recyclerview),
                        data,
                        page,
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    )
                }

                override fun onFaild(msgCode: Int, msg: String?) {
                    disMissLoading()
                    // Undoes the load-more increment, so a failed request for page 3 leaves page
                    // at 2; page never drops below 1.
                    if (page > 1) page -= 1
                    // Receives the adapter and the views so the list and refresh layout can leave
                    // their loading state; view is null once the fragment's view is gone.
                    dealNoReqestData(
                        courseCpAdapter,
                        view?.findViewById(R.id.recyclerview),
                        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    )
                }

            }
        )
    }

    override fun getAbsLayoutId(): Int {
        // This layout must contain the recyclerview and refreshLayout ids that the code above
        // looks up.
        return R.layout.layout_refresh_recycleview
    }
}
