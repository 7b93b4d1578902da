/*
 * Shows the per-subject scores of one exam. onCreate reads the exam id from PASS_STRING and sets
 * up the list. getSubjectScoreList then posts that id with the stored student uuid to
 * APIImp.getSubjectScoreList. A successful response replaces the adapter's whole list in one call,
 * with no paging. A failure only shows a toast with the server message and leaves whatever the
 * list already showed.
 */
package com.galdero.k12assistant.ui

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.galdero.k12assistant.K12Constants
import com.galdero.k12assistant.R
import com.galdero.k12assistant.adapter.ExamSubjectAdapter
import com.galdero.k12assistant.api.ApiCallBackList
import com.galdero.k12assistant.data.APIImp
import com.galdero.k12assistant.data.SubjectScore
import com.galdero.k12assistant.widget.TitleBar
import com.gyf.immersionbar.ImmersionBar

/**
 * Describe:  某次考试的各科成绩列表
 */
class LookSubjectDeatilActivity : BaseActivity() {


    private val adapter = ExamSubjectAdapter(R.layout.item_score, ArrayList<SubjectScore>())
    private var examId = ""

    /**
     * Overrides the base status bar setup so this screen uses dark status bar text, fits system
     * windows and adjusts for the soft keyboard.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refresh_recycleview)
        // A missing extra falls back to an empty id, which is still sent as exam_id.
        examId = intent.getStringExtra(K12Constants.PASS_STRING) ?: ""
        initView()
        getSubjectScoreList()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setTitle("单科成绩")
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

    }

    private val mData: MutableList<SubjectScore> = ArrayList()
    private fun getSubjectScoreList() {
        showLoading()
        val body = HashMap<String, String>()
        body["exam_id"] = examId
        body["uuid"] = SPUtils.getInstance().getString(K12Constants.SP_CURRENT_SUTDENT_ID)
        APIImp.getSubjectScoreList(body, object : ApiCallBackList<SubjectScore> {
            override fun onSuccess(msgCode: Int, msg: String, data: List<SubjectScore?>?) {
                dismissLoading()
                // A null list leaves the adapter untouched, so the screen keeps its previous rows;
                // on the first load those rows are empty.
                data?.let {
                    adapter.setNewData(it)
                }
            }

            override fun onFaild(msgCode: Int, msg: String) {
                dismissLoading()
                ToastUtils.showShort(msg)
            }

        })
    }
}
