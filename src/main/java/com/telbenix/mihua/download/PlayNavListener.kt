package com.telbenix.mihua.download

import android.util.Log
import com.net.jzplayer.PlayVideoView

class PlayNavListener(private val fragment: DownloadPlayFragmenta) : PlayVideoView.MoreClickListener {

    /**
     * The full-screen callback plays the next item and the share callback plays the previous one.
     */
    override fun onFullScreenClick() {
        Log.d("DownloadPlay", "onNextClick() called")
        fragment.playNext()
    }

    override fun onShareClick() {
        Log.d("DownloadPlay", "onPreClick() called")
        fragment.playPrevious()
    }

    override fun onClarityChanged(clarity: Int) {
    }

    override fun onBackClick() {
    }
}
