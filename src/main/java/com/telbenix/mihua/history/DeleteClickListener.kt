/*
 * Deletes the selected history entries when the delete label is tapped. It removes them from the
 * shared in-memory list, refreshes the adapter, deletes each row from historyDao by vod_id and
 * resets the delete label. When nothing is left, it clears the all-selected flag, flips edit mode
 * through updateEditMode and shows the empty layout.
 */
package com.telbenix.mihua.history

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.db.KAppDBNew

class DeleteClickListener(private val activity: HistoryActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.isFinishing)return
        if (HistoryActivity.getHistoryList(activity).isEmpty())return

        val deleteList = ArrayList<KHistoryEntity>()
        HistoryActivity.getHistoryList(activity).forEach {
            if (it.isSelected) deleteList.add(it)
        }
        if (deleteList.isNotEmpty()) {
            // The list is redrawn before the database deletes, which run on the click's thread.
            HistoryActivity.getHistoryList(activity).removeAll(deleteList)
            HistoryActivity.getAdapter(activity)?.notifyDataSetChanged()
            deleteList.forEach {
                val dbSave = KAppDBNew.getInstance().historyDao()
                dbSave.deleteById(it.vod_id)
            }
            activity.findViewById<TextView>(R.id.delete_tv_history).setTextColor(
                App.getInstance().resources.getColor(R.color.color_FF9B9B9B)
            )
            activity.findViewById<TextView>(R.id.delete_tv_history).text =
                App.getInstance().resources.getString(R.string.delete).format()

            if (HistoryActivity.getHistoryList(activity).isEmpty()) {
                HistoryActivity.setAllSelected(activity, false)
                // updateEditMode flips the mode rather than setting it, so this leaves edit mode
                // only if edit mode was on.
                activity.updateEditMode()
                HistoryActivity.getAdapter(activity)?.notifyDataSetChanged()
                activity.findViewById<LinearLayout>(R.id.empty_ll_history).visibility = View.VISIBLE
            }
        }
    }

}
