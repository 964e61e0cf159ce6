/*
 * Backs a view pager with a fixed list of category tab fragments and uses each fragment's
 * fragmentName as its tab title. Only the visible page is resumed; the others stay at a lower
 * lifecycle state.
 */
package com.telbenix.mihua.cagegory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CategoryPagerAdapter(fragments: ArrayList<CategoryTabFragment>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments: ArrayList<CategoryTabFragment>

    init {
        this.fragments = fragments
    }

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
