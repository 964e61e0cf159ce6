/*
 * Drives local playback from a seek bar: a drag updates the shown progress, touching sends message
 * 2, and release seeks the player, then sends 1 and 0.
 */
package com.net.jzplayer

import android.widget.SeekBar

class SeekBarTouchListener(private val view: VideoControllerView) :
    SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            view.setProgress(progress.toLong())
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // MessageHandler stops progress updates on message 2 while the thumb is held.
        view.getHandlerMsgListener()?.onMessage(2)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // A null seek bar seeks to 0; then message 1 restarts progress updates and message 0
        // restarts the hide countdown.
        view.getPlayer()?.seekTo(seekBar?.progress?.toLong() ?: 0L)
        view.getHandlerMsgListener()?.onMessage(1)
        view.getHandlerMsgListener()?.onMessage(0)
    }
}
