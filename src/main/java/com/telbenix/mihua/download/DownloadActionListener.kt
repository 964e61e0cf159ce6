/*
 * Handles callbacks from the download list for the downloading fragment. A selection change
 * refreshes the fragment's delete label, and a task change opens a dialog whose buttons use the
 * shared pause and resume listeners.
 */
package com.telbenix.mihua.download

import androidx.appcompat.app.AlertDialog
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.App
import com.telbenix.mihua.R

class DownloadActionListener(
    private val fragment: DownloadingActivityf
) : DownloadTaskListener {
    override fun onSelectionChanged() {
        fragment.updateDeleteState()
    }

    override fun onTaskChanged(task: DownloadEntity) {
        val hostActivity = fragment.activity
        // The dialog is built only while the fragment is attached to an activity that is neither
        // finishing nor destroyed, because showing a dialog over such an activity can throw.
        if (hostActivity != null && !hostActivity.isFinishing) {
            if (!hostActivity.isDestroyed) {
                val dialog = AlertDialog.Builder(hostActivity)
                    .setTitle(App.getInstance().resources.getString(R.string.dialog_title))
                    .setMessage(this.fragment.getString(R.string.useing_phone_net))
                    .setNegativeButton(
                        this.fragment.getString(R.string.pause_download),
                        NetworkDialogClickListener.Companion.PAUSE_LISTENER
                    )
                    .setPositiveButton(
                        this.fragment.getString(R.string.resume_download),
                        NetworkDialogClickListener.Companion.RESUME_LISTENER
                    )
                    .create()
                dialog.show()
            }
        }
    }

}
