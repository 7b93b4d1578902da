package ddzx.com.three_lib.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.R
import com.afollestad.materialdialogs.utils.MDUtil

class Kutils {
    companion object {
        // Resolves the button text color, falling back to colorButtonNormal; the result is not applied
        fun setMaterialButtonColor(appContext: Context, color: Int) {
            MDUtil.resolveColor(appContext, attr = R.attr.md_color_button_text) {
                MDUtil.resolveColor(appContext, attr = R.attr.colorButtonNormal)
            }
        }


        /**
         * Both cancel paths are off, so the dialog closes only through a button and the listener
         * always receives a button code. Nothing is shown while no screen is tracked.
         */
        @JvmStatic //显示两个按钮
        fun showDialoTwoButton(title: String,
                               message: String, onClickListener: DialogInterface.OnClickListener) {
            val context = ThreeLibUtils.context as? Activity ?: return
            val dialog = MaterialDialog(context).apply {
                title(text = title)//标题
                message(text = message)//内容
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                // The code sent follows the label, not the button slot: the "确定" label in the
                // negative slot reports BUTTON_POSITIVE.
                negativeButton(text = "确定") {
                    onClickListener.onClick(it, DialogInterface.BUTTON_POSITIVE)
                    dismiss()
                }
                // The "取消" label in the positive slot reports BUTTON_NEGATIVE, so callers can
                // branch on the label's meaning.
                positiveButton(text = "取消") {
                    onClickListener.onClick(it, DialogInterface.BUTTON_NEGATIVE)
                    dismiss()
                }
            }
            dialog.show()
        }


        /**
         * Can only be closed by its single button, which always reports BUTTON_POSITIVE. Nothing is
         * shown while no screen is tracked.
         */
        @JvmStatic //显示1个按钮
        fun showDialogOneButton(title: String,
                                message: String, onClickListener: DialogInterface.OnClickListener) {
            val context = ThreeLibUtils.context as? Activity ?: return
            val dialog = MaterialDialog(context).apply {
                title(text = title)//标题
                message(text = message)//内容
                setCanceledOnTouchOutside(false)
                setCancelable(false)
                negativeButton(text = "确定") {
                    onClickListener.onClick(it, DialogInterface.BUTTON_POSITIVE)
                    dismiss()
                }
            }
            dialog.show()
        }
    }
}
