/*
 * Shows a two-line heading that inflates layout_sub_title and fills its two text views from XML
 * attributes.
 */
package com.galdero.k12assistant.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.galdero.k12assistant.R

class SubTitle(context: Context?, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        // A null context throws here, before anything is inflated.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_sub_title, this)

        // An unset attribute makes getString return null, which leaves that text view empty.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.SubTitle)
        val chineseTitle = typeArray.getString(R.styleable.SubTitle_sub_title_chinese)
        val englishTitle = typeArray.getString(R.styleable.SubTitle_sub_title_english)
        typeArray.recycle()

        findViewById<TextView>(R.id.tv_chinese).text = chineseTitle
        findViewById<TextView>(R.id.tv_english).text = englishTitle
    }
}
