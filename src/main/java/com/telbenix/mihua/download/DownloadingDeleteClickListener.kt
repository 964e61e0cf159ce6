/*
 * Deletes the rows the user selected in edit mode. It drops them from the fragment's URL map,
 * hands them to CommonDownloadManager for removal, removes them from the fragment's list, and
 * refreshes the adapter and the delete button. Afterwards it asks the manager to resume tasks. If
 * no downloads remain, it leaves edit mode and shows the empty view.
 */
package com.telbenix.mihua.download

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vallelor.library.callback.CommonDownloadManager
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.App
import com.telbenix.mihua.R

class DownloadingDeleteClickListener(private val fragment: DownloadingActivityf) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Does nothing unless the fragment is added to an activity that is not finishing, since
        // the view lookups below need it.
        if (fragment.activity != null && !fragment.activity!!.isFinishing && fragment.isAdded) {
            val downloads = fragment.downloads
            if (!downloads.isNullOrEmpty()) {
                // The selection is copied first, so the same entries can be removed from the
                // fragment's list after the manager call.
                val checkList = ArrayList(downloads.filter { it.isSelected })
                if (checkList.isNotEmpty()) {
                    val tasksToDelete = ArrayList<DownloadEntity>()
                    for (entity in checkList) {
                        tasksToDelete.add(entity)
                        //删除tasksByUrl中的数据
                        fragment.tasksByUrl.remove(entity.downloadUrl!!)
                    }
                    val manager = CommonDownloadManager.getInstance()
                    manager.removeDownloads(tasksToDelete)
                    fragment.downloads?.removeAll(checkList)

                    fragment.adapter?.notifyDataSetChanged()

                    val deleteTv = fragment.findViewById<TextView>(R.id.delete_tv)
                    deleteTv.setTextColor(App.app.resources.getColor(R.color.color_FF9B9B9B))
                    deleteTv.text = String.format(App.app.resources.getString(R.string.delete))

                    manager.resumeTasks()

                    //如果列表为空,退出编辑模式
                    if (fragment.downloads?.isEmpty() == true) {
                        fragment.allSelected = false
                        fragment.toggleEditMode()
                        fragment.adapter?.notifyDataSetChanged()
                        val emptyView = fragment.findViewById<LinearLayout>(R.id.empty_ll)
                        emptyView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
