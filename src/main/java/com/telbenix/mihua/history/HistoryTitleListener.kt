/*
 * Handles the title bar. Back finishes the activity, and the right-hand text toggles the adapter's
 * edit mode, relabels itself and shows or hides the edit bar.
 */
package com.telbenix.mihua.history

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.common.CommonTitle

class HistoryTitleListener(private val activity: HistoryActivity): CommonTitle.CommonTitleListener {

    override fun onBackClick(view: View) {
        activity.finish()
    }

    override fun onRightClick(view: TextView) {

        // Nothing happens until a load succeeds, because the adapter is null before then.
        HistoryActivity.getAdapter(activity)?.let {
            if (it.editMode) {
                // updateEditMode(Boolean) refreshes the list so that rows show or hide their
                // selection box.
                it.updateEditMode(false)
                view.text = App.getInstance().resources.getString(R.string.edit)
                activity.findViewById<LinearLayout>(R.id.edit_ll_history).visibility = View.GONE
            } else {
                it.updateEditMode(true)
                view.text = App.getInstance().resources.getString(R.string.download_state_complete)
                activity.findViewById<LinearLayout>(R.id.edit_ll_history).visibility =
                    View.VISIBLE
            }
        }
    }
}
