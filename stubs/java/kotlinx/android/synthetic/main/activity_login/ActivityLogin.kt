// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_login (Kotlin 2.x has no
// such plugin): each view of the layout as a property of the Activity, found by its id.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galdero.k12assistant.R

/**
 * Each read calls findViewById again, whereas the plugin's properties cache the found view per
 * Activity.
 */
val Activity.tv_change_host: TextView get() = findViewById(R.id.tv_change_host)
val Activity.edit_phone: EditText get() = findViewById(R.id.edit_phone)
val Activity.cl_code: ConstraintLayout get() = findViewById(R.id.cl_code)
val Activity.edit_code: EditText get() = findViewById(R.id.edit_code)
val Activity.btn_get_code: Button get() = findViewById(R.id.btn_get_code)
val Activity.cl_pwd: ConstraintLayout get() = findViewById(R.id.cl_pwd)
val Activity.edit_pwd: EditText get() = findViewById(R.id.edit_pwd)
val Activity.iv_show_pwd: ImageView get() = findViewById(R.id.iv_show_pwd)
val Activity.btn_login: Button get() = findViewById(R.id.btn_login)
val Activity.tv_change_login: TextView get() = findViewById(R.id.tv_change_login)
val Activity.tv_register_now: TextView get() = findViewById(R.id.tv_register_now)
val Activity.tv_login_by_wechat: TextView get() = findViewById(R.id.tv_login_by_wechat)
val Activity.tab_tip: TextView get() = findViewById(R.id.tab_tip)
val Activity.tv_login_tip: TextView get() = findViewById(R.id.tv_login_tip)
