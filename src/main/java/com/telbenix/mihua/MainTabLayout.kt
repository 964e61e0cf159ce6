/*
 * A TabLayout that links itself to a ViewPager and then replaces each tab's default view with an
 * inflated icon-and-label layout. Labels and icons are chosen by tab position, so their order must
 * match the page order of the pager's adapter.
 */
package com.telbenix.mihua

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.telbenix.mihua.base.BaseFragment
import com.google.android.material.tabs.TabLayout

class MainTabLayout(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs) {

    fun setupTabs(viewPager: ViewPager?, fragmentList: List<BaseFragment>) {
        // Must run first: setupWithViewPager builds the tabs from the adapter, and getTabAt below
        // finds nothing until it has.
        super.setupWithViewPager(viewPager)
        val tips = listOf(
            context.getString(R.string.tv),
            context.getString(R.string.movies),
            context.getString(R.string.variety_simple),
            context.getString(R.string.category),
            context.getString(R.string.me)
        )
        // Five labels are given; with fewer pages getTabAt returns null for the extra indices and
        // they are skipped, and pages past the fifth keep the default tab view.
        tips.forEachIndexed { index, s ->
            getTabAt(index)?.run {
                // Inflated without a parent, so the layout params on the root of main_tab are not
                // applied at this point.
                val customView = LayoutInflater.from(context).inflate(R.layout.main_tab, null, false)?.also {
                    val iv = it.findViewById<ImageView>(R.id.main_tab_iv)
                    val tv = it.findViewById<TextView>(R.id.main_tab_tv)
                    // Each index maps to its own drawable, so this order must stay in step with
                    // the label order in tips.
                    when (index) {
                        0 -> iv.background = context.resources.getDrawable(R.drawable.selector_tab_jv)
                        1 -> iv.background = context.resources.getDrawable(R.drawable.selector_tab_movie)
                        2 -> iv.background = context.resources.getDrawable(R.drawable.selector_tab_zy)
                        3 -> iv.background = context.resources.getDrawable(R.drawable.selector_tab_category)
                        4 -> iv.background = context.resources.getDrawable(R.drawable.selector_tab_me)
                    }
                    tv.text = s
                }
                setCustomView(customView)
            }
        }
    }
}
