/*
 * Starts a search from the keyboard's editor action using the raw input text, without the quote,
 * symbol, space and length cleanup that SearchClickListener applies.
 */
package com.telbenix.mihua.search

import android.text.TextUtils
import android.view.KeyEvent
import android.widget.TextView
import com.telbenix.mihua.R

internal class SearchEditorActionListener(val activity: SearchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val keyword = activity.findViewById<SearchTitle>(R.id.search_bar).inputEt.text.toString()
        // 结果未使用，空关键字也会执行搜索
        TextUtils.isEmpty(keyword)
        activity.performSearch(keyword)
        // Returning true marks the action as handled.
        return true
    }
}
