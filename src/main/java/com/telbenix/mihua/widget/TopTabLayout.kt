/*
 * Attaches a tab strip to a ViewPager and gives every tab a custom view inflated from
 * item_top_tab, labelled with the fragment name at the same index. Styling lives only in that
 * custom view. Selection switches the label to 16sp bold and the indicator to shape_tab_yes, and
 * deselection returns them to 14sp regular and shape_tab_no. Setup styles tab 0 directly, then
 * registers a listener that handles each later selection change.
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
import com.telbenix.mihua.home.HomeTabFragment
import com.google.android.material.tabs.TabLayout

class TopTabLayout(context: Context,
                   attrs: AttributeSet) : TabLayout(context, attrs) {

    fun setupTabs(viewPager: ViewPager, fragments: ArrayList<HomeTabFragment>) {
        // This creates one tab per adapter page, and the loop below relies on those tabs existing
        // and on getTabAt returning them by index.
        super.setupWithViewPager(viewPager)
        var tabCount = tabCount

        if (tabCount <= 0) {
            return
        }

        for (i in 0 until tabCount) {
            // fragments must be indexed like the adapter's pages and hold at least tabCount items,
            // or this lookup throws; a missing name becomes an empty label.
            var fragmentName: String = fragments[i].fragmentName ?: ""
            var tab = getTabAt(i)
            if (tab != null) {
                var tabView =
                    LayoutInflater.from(context).inflate(R.layout.item_top_tab, null)
                var tabContentText = tabView.findViewById<TextView>(R.id.tab_content_text)
                var tabContentImage = tabView.findViewById<View>(R.id.tab_content_image)
                tabContentText.text = fragmentName
                tab.customView = tabView
                // The listener is registered after this loop, so the tab selected at setup is
                // never passed to onTabSelected and gets its style here instead.
                if (i == 0) {
                    tabContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    tabContentText.typeface = Typeface.DEFAULT_BOLD
                    tabContentImage?.background =
                        resources.getDrawable(R.drawable.shape_tab_yes)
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
                    resources.getDrawable(R.drawable.shape_tab_yes)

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

            // Reselection changes no styling, so the tab keeps its selected look.
            override fun onTabReselected(tab: Tab?) {
                var obj = "TopTabLayout onTabReselected " + tab
                Log.d("hhhh", "obj=" + obj)
            }

        })

    }
}
