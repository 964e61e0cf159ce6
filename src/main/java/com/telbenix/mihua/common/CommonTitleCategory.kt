/*
 * Inflates a category title bar with a back icon and a search icon, and wires each to
 * CategoryTitleClickListener with the bar itself: mode 0 for back and mode 1 for search.
 */
package com.telbenix.mihua.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.telbenix.mihua.R

/**
 *
 * 标题栏中包含后退键和Title，
 */
class CommonTitleCategory : RelativeLayout {
    var listenerOn: CommonTitleCategoryListener?=null

    /**
     * An abstract class rather than an interface, so implementers extend it and must override both
     * methods.
     */
    abstract class CommonTitleCategoryListener {
        // 后退按钮监听
        abstract fun onBackClick()
        // Right按钮监听
        abstract fun onSearchClick()
    }

    constructor(context: Context): super(context) {
        initView()
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        initView()
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initView()
    }
    private fun initView(){
        LayoutInflater.from(context).inflate(R.layout.layout_commontitle_category, this, true)

        val search = findViewById<ImageView>(R.id.search_iv)
        search.setOnClickListener(CategoryTitleClickListener(1, this))

        val ivBack = findViewById<ImageView>(R.id.back_iv_history)
        ivBack.setOnClickListener(CategoryTitleClickListener(0, this))
    }
}
