/*
 * Lists the current student's exam scores page by page and opens the per-subject scores of a
 * tapped exam. The page counter is shared state: pull-to-refresh resets it to 1 and load-more
 * increments it. getScore then sends the counter, K12_PAGE_SIZE and the stored student uuid to
 * APIImp.getScoreList. Results go to dealReqestData and failures to dealNoReqestData, each
 * together with the adapter, list and refresh layout. So page must still hold the number of the
 * page just requested when those callbacks run.
 */
package com.galdero.k12assistant.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galdero.k12assistant.K12Constants
import com.galdero.k12assistant.R
import com.galdero.k12assistant.adapter.ExamListAdapter
import com.galdero.k12assistant.api.ApiCallBackList
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.ScoreList
import com.galdero.k12assistant.utils.K12_PAGE_SIZE
import com.galdero.k12assistant.utils.dealNoReqestData
import com.galdero.k12assistant.utils.dealReqestData
import com.galdero.k12assistant.utils.isFastClick
import com.galdero.k12assistant.widget.TitleBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ExamListActivity : BaseActivity() {

    private val examAdapter = ExamListAdapter(R.layout.item_exam_card, ArrayList<ScoreList>())
    /**
     * One-based number of the page most recently requested; getScore reads it when building the
     * body and again in the callbacks.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refresh_recycleview)
        initView()
        getScore()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.exam_score))
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = examAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting before the call makes the request fetch the first page again; for
                // example, after pages 1 to 3 were loaded, a pull sends page=1.
                page = 1
                getScore()
            }
        })

        examAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Incremented before the request; onFaild rolls it back, so a retry asks for the
                // same page.
                page += 1
                getScore()
            }
        }, findViewById<RecyclerView>(R.id.recyclerview))

        examAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Ignores rapid repeated taps so the detail screen is not opened twice.
                if (isFastClick()) return
                val bundle = Bundle()
                // The exam id travels as a string under PASS_STRING, which
                // LookSubjectDeatilActivity reads as its examId. A null item or id becomes the
                // text "null" through toString on a nullable.
                bundle.putString(K12Constants.PASS_STRING, examAdapter.getItem(position)?.id.toString())
                ActivityUtils.startActivity(bundle, LookSubjectDeatilActivity::class.java)
            }

        })
    }

    private fun getScore() {
        showLoading()
        val body = HashMap<String, String>()
        body["page"] = page.toString()
        body["pagesize"] = K12_PAGE_SIZE.toString()
        body["uuid"] = SPUtils.getInstance().getString(K12Constants.SP_CURRENT_SUTDENT_ID)
        APIImp.getScoreList(body, object : ApiCallBackList<ScoreList> {
            override fun onSuccess(msgCode: Int, msg: String, data: List<ScoreList?>?) {
                dismissLoading()
                dealReqestData(examAdapter, findViewById<RecyclerView>(R.id.recyclerview), data as MutableList<ScoreList>, page, findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }

            override fun onFaild(msgCode: Int, msg: String) {
                dismissLoading()
                // Rolls back the load-more increment so the next attempt asks for the same page; a
                // failed request for page 3 leaves page at 2. The guard keeps a failed first-page
                // load at 1.
                if (page > 1) page -= 1
                dealNoReqestData(examAdapter, findViewById<RecyclerView>(R.id.recyclerview), findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }

        })
    }

}
