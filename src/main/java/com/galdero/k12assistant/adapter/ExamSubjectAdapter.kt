package com.galdero.k12assistant.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galdero.k12assistant.R
import com.galdero.k12assistant.data.SubjectScore

/**
 * Binds one SubjectScore row; score and rank are kept as strings and checked before display.
 */
class ExamSubjectAdapter(layoutResId: Int, data: List<SubjectScore>) : BaseQuickAdapter<SubjectScore, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: SubjectScore) {
        helper?.apply {
            getView<TextView>(R.id.tv_title).text = item.subject_value
            val tvSCore = getView<TextView>(R.id.tv_score)
            val tvRank = getView<TextView>(R.id.tv_rank)
            // A recycled row may hold another subject's values: a blank, negative or non-numeric
            // score or rank shows "--", as the layout does.
            tvSCore.text = "--"
            tvRank.text = "--"
            try {
                if(item.score.length > 0 && (item.score.toFloatOrNull() ?: -1f) >= 0)
                    tvSCore.text = item.score
                // The same rule applies to the rank.
                if(item.ranking.length > 0 && item.ranking.toFloat() >= 0)
                    tvRank.text = item.ranking
            }catch (e: Exception){

            }
        }
    }
}
