/*
 * A RelativeLayout that fills itself with the loading tip layout when created and adds no
 * behaviour of its own.
 */
package com.telbenix.mihua.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.telbenix.mihua.R

class LoadingProgressTip(context: Context, attributeSet: AttributeSet): RelativeLayout(context, attributeSet) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_tip, this, true)
    }

}
