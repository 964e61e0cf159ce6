/*
 * Receives the loader's error, including the one HistoryLoader sends for an empty table, and shows
 * the empty layout whatever the error holds.
 */
package com.telbenix.mihua.history

import android.view.View
import android.widget.LinearLayout
import com.telbenix.mihua.R
import io.reactivex.functions.Consumer

class HistoryErrorConsumer(private val activity: HistoryActivity):Consumer<Any> {

    override fun accept(t: Any?) {
        activity.findViewById<LinearLayout>(R.id.empty_ll_history).visibility = View.VISIBLE
    }

}
