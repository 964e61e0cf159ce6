/*
 * A ViewPager whose one-argument page change jumps straight to the page without the scroll
 * animation.
 */
package com.telbenix.mihua.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class HomeScrollViewPager :
    ViewPager {
    constructor(context: Context, attributes: AttributeSet): super(context, attributes) {
    }
    override fun setCurrentItem(item: Int) {
        setCurrentItem(item, false)
    }
}
