package com.telbenix.mihua.detail

internal class VideoPlayRunnable(private val activity: VideoPlayActivity) : Runnable {
    override fun run() {
        activity.showDownloadDialog()
    }
}
