/*
 * A ViewPager whose swiping can be switched on or off, and whose two setCurrentItem overloads both
 * jump without animation.
 */
package com.telbenix.mihua.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 支持设置是否允许滑动切换
 */
class HorizontalViewPager(context: Context, attributes: AttributeSet): ViewPager(context, attributes) {
    /**
     * This starts false, so by default touches are neither intercepted nor consumed and pass
     * through to child views.
     */
    private var slideEnabled: Boolean = false
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return slideEnabled
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return slideEnabled
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    fun setSlide(slideEnabled: Boolean) {
        this.slideEnabled = slideEnabled
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        super.setCurrentItem(item, false)
    }
}
