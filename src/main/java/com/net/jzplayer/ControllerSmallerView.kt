/*
 * Vertical LinearLayout that inflates the movie_right_ctr_bg layout into itself through data
 * binding at construction, so callers can set its title text right after creating it.
 */
package com.net.jzplayer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.net.jzplayer.binding.MovieRightCtrBgBindingBase

class ControllerSmallerView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    private val binding = DataBindingUtil.inflate<MovieRightCtrBgBindingBase>(
        LayoutInflater.from(context), R.layout.movie_right_ctr_bg, this, true
    )

    init {
        orientation = VERTICAL
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }

}
