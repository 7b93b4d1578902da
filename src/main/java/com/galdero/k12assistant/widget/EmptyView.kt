/*
 * Shows an empty-state panel by inflating layout_empty_view into this ConstraintLayout and caching
 * its tip text view and function button. Every setter except setFunctionButtonText returns this,
 * so calls can be chained. If an expected view is missing from the layout, the matching setter
 * does nothing.
 */
package com.galdero.k12assistant.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdero.k12assistant.R
import com.yc.lib.api.ApiConfig

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var textView: AppCompatTextView? = null

    private var btnFunction: AppCompatButton? = null


    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_empty_view, this)

        textView = findViewById(R.id.tipsTextView)
        btnFunction = findViewById(R.id.btnFunciton)
    }

    fun setEmptyTips(tips: String?): EmptyView {
        textView?.text = tips
        return this
    }

    fun setEmptyIcon(@DrawableRes icon: Int): EmptyView {
        // The icon is set as the top compound drawable of a text view, at its intrinsic size,
        // rather than on an image view.
        val iconImageView = findViewById<AppCompatTextView>(R.id.ivEmpty)
        if (iconImageView != null) {
            iconImageView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                context.resources.getDrawable(icon),
                null,
                null
            )
        }
        return this
    }

    fun setFunctionClickLisener(onClickListener: View.OnClickListener): EmptyView {
        btnFunction?.setOnClickListener(onClickListener)
        return this
    }

    // Text takes precedence; otherwise the string resource is resolved via the app context
    fun setFunctionButtonText(@StringRes res: Int? = null, text: CharSequence? = null) {
        // If text is empty and res is null, the button text becomes null. It also becomes null
        // when ApiConfig.context is null.
        if (!TextUtils.isEmpty(text)) {
            btnFunction?.text = text
        } else if (btnFunction != null) {
            btnFunction?.text = res?.let { ApiConfig.context?.getString(it) }
        }
    }

    fun setFunctionVisibale(visibility: Int): EmptyView {
        btnFunction?.visibility = visibility
        return this
    }
}
