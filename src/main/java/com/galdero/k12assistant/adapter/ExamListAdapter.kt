/*
 * Binds each ScoreList record to one row of an exam list: BaseQuickAdapter calls convert for each
 * row with its item, and convert copies the title, counts, ranking, total score and time into that
 * row's TextViews.
 */
package com.galdero.k12assistant.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galdero.k12assistant.R
import com.galdero.k12assistant.data.ScoreList

class ExamListAdapter(layoutResId: Int, data: List<ScoreList>) : BaseQuickAdapter<ScoreList, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ScoreList) {
        // helper is nullable in this override, so a null holder binds nothing; the numeric fields
        // are shown through toString.
        helper?.apply {
            // exam type 19 shows its custom title
            if(item.exam_type == 19)
                getView<TextView>(R.id.tv_title).text = item.exam_type_custom
            else
                getView<TextView>(R.id.tv_title).text = item.exam_type_value
            getView<TextView>(R.id.tv_total).text = item.total_num.toString()
            getView<TextView>(R.id.tv_rank).text = item.ranking.toString()
            getView<TextView>(R.id.tv_total_score).text = item.total_score.toString()
            getView<TextView>(R.id.tv_time).text = item.exam_time
        }
    }
}
