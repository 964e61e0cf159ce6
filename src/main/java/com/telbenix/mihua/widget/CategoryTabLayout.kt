/*
 * Binds a tab strip to a ViewPager and swaps each generated tab for a custom view inflated from
 * item_category_tab, labelled with the name of the fragment at the same index. A tab's look lives
 * only in that custom view. The selected tab gets 16sp bold text and the shape_category_tab_yes
 * indicator, and an unselected tab gets 14sp regular text and shape_tab_no. Setup styles the first
 * tab by hand, then registers a listener that restyles tabs as the selection moves.
 */
package com.telbenix.mihua.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.telbenix.mihua.R
import com.telbenix.mihua.cagegory.CategoryTabFragment
import com.google.android.material.tabs.TabLayout

class CategoryTabLayout(context: Context,
                    attrs: AttributeSet) : TabLayout(context, attrs) {

    fun setupTabs(viewPager: ViewPager, fragments: ArrayList<CategoryTabFragment>) {
        // This must run first, because it creates one tab per adapter page, which the loop below
        // then decorates by index.
        super.setupWithViewPager(viewPager)
        var tabCount = tabCount

        if (tabCount <= 0) {
            return
        }

        for (i in 0 until tabCount) {
            // fragments must follow the adapter's page order and hold at least tabCount items, or
            // this lookup throws; a null fragmentName shows as an empty label.
            var fragmentName: String = fragments[i].fragmentName ?: ""
            var tab = getTabAt(i)
            if (tab != null) {
                var tabView =
                    LayoutInflater.from(context).inflate(R.layout.item_category_tab, null)
                var tabContentText = tabView.findViewById<TextView>(R.id.tab_content_text)
                var tabContentImage = tabView.findViewById<View>(R.id.tab_content_image)
                tabContentText.text = fragmentName
                tab.customView = tabView
                // Tab 0 gets the selected look here because the listener is added only after this
                // loop, so the selection already in place at setup never reaches onTabSelected.
                if (i == 0) {
                    tabContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    tabContentText.typeface = Typeface.DEFAULT_BOLD
                    tabContentImage?.background =
                        resources.getDrawable(R.drawable.shape_category_tab_yes)
                }
            }
        }
        addOnTabSelectedListener(object: OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                Log.d("TopTabLayout", " onTabSelected " + tab)
                var tabContentText = tab?.customView?.findViewById<TextView>(R.id.tab_content_text)
                var tabContentImage = tab?.customView?.findViewById<View>(R.id.tab_content_image)
                tabContentText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                tabContentText?.typeface = Typeface.DEFAULT_BOLD
                tabContentImage?.background =
                    resources.getDrawable(R.drawable.shape_category_tab_yes)

            }

            override fun onTabUnselected(tab: Tab?) {
                Log.d("TopTabLayout", " onTabUnselected " + tab)
                var tabContentText = tab?.customView?.findViewById<TextView>(R.id.tab_content_text)
                var tabContentImage = tab?.customView?.findViewById<View>(R.id.tab_content_image)
                tabContentText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                tabContentText?.typeface = Typeface.DEFAULT
                tabContentImage?.background =
                    resources.getDrawable(R.drawable.shape_tab_no)
            }

            // Reselecting a tab leaves its styling unchanged, so it keeps its selected look.
            override fun onTabReselected(tab: Tab?) {
                var obj = "TopTabLayout onTabReselected " + tab
                Log.d("hhhh", "obj=" + obj)
            }
        })

    }
}
