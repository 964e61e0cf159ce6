/*
 * Calls showDownloadDialog on the held VideoPlayActivity each time run is invoked.
 */
package com.telbenix.mihua.detail

internal class ShowDownloadDialogRunnable(private val activity: VideoPlayActivity) : Runnable {
    override fun run() {
        activity.showDownloadDialog()
    }
}
