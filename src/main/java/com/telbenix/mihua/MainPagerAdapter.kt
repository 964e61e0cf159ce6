/*
 * Serves a fixed fragment list to the main ViewPager, where the page index is the list index; only
 * the shown page reaches resumed, the others stop at started.
 */
package com.telbenix.mihua

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.telbenix.mihua.base.BaseFragment

class MainPagerAdapter(fm: FragmentManager, private val fragmentList: List<BaseFragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = fragmentList.size
    override fun getItem(position: Int): Fragment = fragmentList[position]
}
