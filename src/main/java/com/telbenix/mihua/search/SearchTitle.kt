/*
 * Custom search bar that inflates search_toolbar into itself through data binding and exposes its
 * input field and right-hand text. By default, tapping the right text finishes the activity found
 * from the view's context. A host that sets its own click listener on rightText replaces that
 * behaviour, as SearchActivity does.
 */
package com.telbenix.mihua.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.telbenix.mihua.R
import com.telbenix.mihua.databinding.SearchBarBindingBase
import com.telbenix.mihua.util.ActivityUtils

class SearchTitle(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {
    var binding: SearchBarBindingBase? = null
    var listener: SearchCallback? = null
    /**
     * Both accessors read through binding, which is set in init, and throw if inflation returned
     * null.
     */
    val inputEt: EditText
        get() = binding!!.searchContentEt

    val rightText: TextView
        get() = binding!!.titleCancelTv

    init {

        binding = DataBindingUtil.inflate<SearchBarBindingBase>(
            LayoutInflater.from(context), R.layout.search_toolbar, this, true
        )

        // Skips wiring the finish listener when inflation produced no binding.
        if (binding != null) {
            binding!!.titleCancelTv.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    val activity = ActivityUtils.getActivity(context)
                    if (activity != null) {
                        activity.finish()
                    }
                }
            })
        }
    }
}
