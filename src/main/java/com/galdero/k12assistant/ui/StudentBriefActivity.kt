/*
 * Hosts a two-tab screen whose TabLayout and ViewPager are kept in step: selecting a tab moves the
 * pager, and swiping the pager selects the matching tab. Both directions map purely by position
 * index, so tab order and fragment order must line up.
 */
package com.galdero.k12assistant.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.galdero.k12assistant.R
import com.galdero.k12assistant.adapter.MyViewPagerAdapter
import com.galdero.k12assistant.fragments.BaseFragment
import com.galdero.k12assistant.fragments.LiangbiaoRecordsFragment
import com.galdero.k12assistant.fragments.StudentBriefFragment
import com.google.android.material.tabs.TabLayout

class StudentBriefActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_brief)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }

        })
        // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
        findViewById<TabLayout>(R.id.tab_layout).tabMode = TabLayout.MODE_FIXED
        // Tab 0 ("学习简历") corresponds to StudentBriefFragment and tab 1 ("测评报告") to
        // LiangbiaoRecordsFragment, because of the list order below.
        findViewById<TabLayout>(R.id.tab_layout).addTab(
            findViewById<TabLayout>(R.id.tab_layout).newTab().setText("学习简历"))
        findViewById<TabLayout>(R.id.tab_layout).addTab(
            findViewById<TabLayout>(R.id.tab_layout).newTab().setText("测评报告"))

        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(
            object :TabLayout.OnTabSelectedListener{
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The second argument makes the pager animate a smooth scroll to the chosen
                    // page instead of jumping there.
                    findViewById<ViewPager>(R.id.view_pager).setCurrentItem(tab.position,true)
                }

            })

        // The order of this list defines page positions, so adding or reordering fragments also
        // requires matching changes to the addTab calls above.
        findViewById<ViewPager>(R.id.view_pager).adapter = MyViewPagerAdapter(supportFragmentManager,
            listOf<BaseFragment>(
                StudentBriefFragment(),
                LiangbiaoRecordsFragment()
            )
        )
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab highlight in line with pages reached by swiping. The safe call
                // skips the selection if no tab exists at that position.
                findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)?.select()
            }

        })
    }
}
