/*
 * Handles taps on the select-all label. It flips the activity's all-selected flag, relabels the
 * control, sets every loaded entry's selection to match, redraws the list and restyles the delete
 * button, all through the HistoryActivity companion accessors.
 */
package com.telbenix.mihua.history

import android.view.View
import android.widget.TextView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.KHistoryEntity

class AllSelectClickListener(private val activity: HistoryActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        // The flag is flipped first, and every later step reads the new value back.
        HistoryActivity.setAllSelected(activity, !HistoryActivity.isAllSelected(activity))
        activity.findViewById<TextView>(R.id.all_tv_history).text = if (HistoryActivity.isAllSelected(activity))
            App.getInstance().resources.getString(R.string.cancel_select_all)
        else
            App.getInstance().resources.getString(R.string.select_all)
        for (bean: KHistoryEntity in HistoryActivity.getHistoryList(activity)) {
            bean.isSelected = HistoryActivity.isAllSelected(activity)
        }
        HistoryActivity.getAdapter(activity)?.notifyDataSetChanged()
        HistoryActivity.updateDeleteButton(activity, HistoryActivity.isAllSelected(activity))
    }
}
