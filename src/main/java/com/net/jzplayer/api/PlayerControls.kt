/*
 * Declares what a player view can do to its controls: setters hand it the player, position,
 * duration, clarity, title and listeners, and the remaining methods show, hide, toggle or query
 * what the controls display.
 */
package com.net.jzplayer.api

import com.net.jzplayer.Resolution

/**
 * The controller contract PlayVideoView drives; BaseControlView and BaseLiveControlView implement it.
 */
interface PlayerControls {
    fun setProgress(position: Long)
    fun setCurrentClarity(clarity: Resolution)
    fun setDuration(duration: Long)
    fun setScreenStatus(screenStatus: Int)
    /**
     * The types allow a null player and null listeners.
     */
    fun setPlayer(player: VideoPlayer?)
    fun setTitle(title: String)
    fun setSendHandlerMsgListener(listener: MessageListener?)
    fun setOnScreenStatusChangedListener(listener: ScreenStatusListener?)

    fun setPlaying(playing: Boolean)
    fun showReplayButton()
    fun hideReplayButton()
    fun showVideoCover()
    fun hideVideoCover()
    fun showLoading(show: Boolean)
    fun hideControls()
    fun updateControlsVisibility()
    fun toggleLock()
    fun isLocked(): Boolean
    fun toggleFullscreen()
    fun isFullscreen(): Boolean
    fun syncProgress()
    fun reset()
}
