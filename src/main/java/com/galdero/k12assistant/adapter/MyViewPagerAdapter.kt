package com.galdero.k12assistant.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages over a fixed list of fragments. The legacy behaviour keeps setUserVisibleHint calls, which
 * the fragments' lazy loading relies on.
 */
class MyViewPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int = fragments.size

    /**
     * The same fragment instance is returned for a position every time, straight from the list.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}
