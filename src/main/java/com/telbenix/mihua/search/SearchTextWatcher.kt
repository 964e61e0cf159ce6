/*
 * Switches the search bar as the user types. Empty input hides the result fragment and labels the
 * right button as cancel, and any other text labels it as search. SearchClickListener reads that
 * label to choose between searching and finishing.
 */
package com.telbenix.mihua.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.telbenix.mihua.App
import com.telbenix.mihua.R

class SearchTextWatcher internal constructor(private val activity: SearchActivity) : TextWatcher {
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // TextUtils.isEmpty only checks length, so text made only of spaces still switches the
        // label to search.
        if (TextUtils.isEmpty(activity.findViewById<SearchTitle>(R.id.search_bar).inputEt.text.toString())) {
            activity.hideFragmentByTag("serach_result_fragment")
            activity.findViewById<SearchTitle>(R.id.search_bar).rightText.text =
                App.app.resources.getString(R.string.search_cancel)
        } else {
            activity.findViewById<SearchTitle>(R.id.search_bar).rightText.text =
                App.app.resources.getString(R.string.search)
        }
    }

    override fun afterTextChanged(editable: Editable) {}

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
}
