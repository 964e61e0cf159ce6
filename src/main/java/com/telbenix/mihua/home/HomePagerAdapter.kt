/*
 * Hands the prebuilt tab fragments to a ViewPager by position, using each fragment's fragmentName
 * as its title; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
 */
package com.telbenix.mihua.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class HomePagerAdapter(
    private val fragments: ArrayList<HomeTabFragment>,
    fm: FragmentManager,
) : FragmentPagerAdapter(
    fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragments[position].fragmentName
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
