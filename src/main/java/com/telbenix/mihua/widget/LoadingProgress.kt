/*
 * A container that inflates the loading layout into itself and shows or hides the loader by
 * changing its ProgressBar's visibility.
 */
package com.telbenix.mihua.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.telbenix.mihua.R

class LoadingProgress(context: Context, attributeSet: AttributeSet): RelativeLayout(context, attributeSet) {
    init {
        // Attaching the layout to this makes its views children, so the findViewById calls below
        // can find R.id.loading.
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true)
    }

    /**
     * 隐藏
     */
    fun hide() {
        var loading = findViewById<ProgressBar>(R.id.loading);
        loading.visibility = View.GONE
    }

    /**
     * 是否正在显示Loading
     */
    val isShowing: Boolean get() {
        var loading = findViewById<ProgressBar>(R.id.loading)
        // INVISIBLE counts as not showing; only VISIBLE returns true.
        return loading.visibility == View.VISIBLE
    }

    /**
     * 显示
     */
    fun show() {
        var loading = findViewById<ProgressBar>(R.id.loading)
        loading.visibility = View.VISIBLE
    }

}
