/*
 * Deletes the entries ticked in a finished-downloads fragment. It gathers the selected items from
 * the fragment's adapter, asks the shared download manager to remove them, drops them from the
 * adapter list and greys out the delete label. When nothing is left, it leaves edit mode and shows
 * the empty placeholder.
 */
package com.telbenix.mihua.download

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallelor.library.callback.CommonDownloadManager
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.App
import com.telbenix.mihua.R

class DeleteClickListener(val fragment: DownloadFinishActivityf): View.OnClickListener {
    override fun onClick(v: View) {
        val hostActivity = fragment.activity
        // Returns early when the fragment is detached or its activity is finishing, because
        // requireView below throws without a live view.
        if (hostActivity == null || hostActivity.isFinishing || fragment.isAdded.not()) {
            return
        }
        val selectedList: MutableList<DownloadEntity> = mutableListOf()
        fragment.adapterOf().data.forEach {
            if (it.isSelected) {
                selectedList.add(it)
            }
        }
        // With no ticked rows there is nothing to delete, so the download manager is never called.
        if (selectedList.isEmpty()) {
            return
        }
        // The manager receives its own ArrayList copy of the selection.
        CommonDownloadManager.getInstance().removeDownloads(ArrayList<DownloadEntity>(selectedList))
        fragment.adapterOf().data.removeAll(selectedList)
        fragment.adapterOf().notifyDataSetChanged()
        fragment.requireView().findViewById<TextView>(R.id.delete_tv_finish).setTextColor(App.app.resources.getColor(R.color.color_FF9B9B9B))
        fragment.requireView().findViewById<TextView>(R.id.delete_tv_finish).text = String.format(App.app.resources.getString(R.string.delete))
        CommonDownloadManager.getInstance().resumeTasks()
        // Runs only when the last entries were removed, e.g. deleting 3 of 3 rows.
        if (fragment.adapterOf().data.isEmpty()) {
            fragment.allSelected = false
            fragment.toggleEditMode()
            fragment.adapterOf().notifyDataSetChanged()
            fragment.requireView().findViewById<LinearLayout>(R.id.empty_ll_finish).visibility = View.VISIBLE
        }
    }
}
