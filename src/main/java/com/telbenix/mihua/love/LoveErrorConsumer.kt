/*
 * Handles any error from the favourites load, including LoveListSource's empty-table signal, by
 * showing the empty-state layout.
 */
package com.telbenix.mihua.love

import android.view.View
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_love.*

 internal class LoveErrorConsumer<T>(private val activity: LoveActivity) : Consumer<T> {
     override fun accept(t: T) {
         activity.empty_ll_love.visibility = View.VISIBLE
     }
 }
