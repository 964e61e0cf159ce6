package com.telbenix.mihua.download

import android.util.Log
import com.net.jzplayer.PlayVideoView

class PlayNavListener(private val fragment: DownloadPlayFragmenta) : PlayVideoView.MoreClickListener {

    /**
     * The next callback plays the next item and the previous callback plays the previous one.
     */
    override fun onNextClick() {
        Log.d("DownloadPlay", "onNextClick() called")
        fragment.playNext()
    }

    override fun onPreviousClick() {
        Log.d("DownloadPlay", "onPreClick() called")
        fragment.playPrevious()
    }

    override fun onDownloadClick(position: Int) {
    }

    override fun onShareClick() {
    }
}
