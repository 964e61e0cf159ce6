/*
 * Sends seek bar positions to the listener from getShareTvListener: each drag step made by the
 * user seeks at once, and releasing the thumb seeks again to the final position.
 */
package com.net.jzplayer

import android.widget.SeekBar

class ProgressSeekListener(private val view: VideoControllerView) :
    SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            view.getShareTvListener()?.seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // A null seek bar seeks to 0.
        view.getShareTvListener()?.seekTo(seekBar?.progress ?: 0)
    }
}
