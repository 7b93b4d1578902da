// Stand-in for the Kotlin Android Extensions' synthetic views of layout activity_main (Kotlin 2.x has no
// such plugin): each view of the layout as a property of the Activity, found by its id.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.galdero.k12assistant.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Each access calls findViewById again; the plugin's synthetic properties cache the view per
 * Activity.
 */
val Activity.viewpager: ViewPager get() = findViewById(R.id.viewpager)
val Activity.nav_view: BottomNavigationView get() = findViewById(R.id.nav_view)
