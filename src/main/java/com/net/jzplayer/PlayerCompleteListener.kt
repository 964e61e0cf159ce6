package com.net.jzplayer

import com.net.jzplayer.api.CompleteListener

/**
 * Resets progress and view state when playback ends, then decides whether the controller handles
 * back.
 */
class PlayerCompleteListener(private val owner: PlayVideoView) : CompleteListener {
    override fun onComplete() {
        owner.getController()?.setProgress(0)
        owner.getController()?.setDuration(0)
        // Clears the url, so resumePlayback is a no-op until a new url is played.
        owner.clearVideoState()

        val pos = owner.getPlayer()?.currentPosition ?: 0L
        owner.onVideoPrepareStopListener?.onPrepareStop(pos)
        owner.getProgressHandler().clearRef()

        // A listener returning true takes over and skips the default; false, or no listener, falls
        // through to the view's back handling.
        if (owner.onVideoCompleteListener != null && owner.onVideoCompleteListener?.onVideoComplete() != false) {
            return
        }

        owner.handleBack()
    }
}
