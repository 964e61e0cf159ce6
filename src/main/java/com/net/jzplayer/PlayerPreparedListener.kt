/*
 * When the player finishes preparing, this syncs controller progress, starts polling, schedules
 * the controls to hide and notifies the prepared listener, then signals ready-to-play unless an ad
 * is showing or the view is paused.
 */
package com.net.jzplayer

import com.net.jzplayer.api.PreparedListener

class PlayerPreparedListener(private val owner: PlayVideoView) : PreparedListener {
    override fun onPrepared() {
        owner.getController()?.syncProgress()
        owner.getProgressHandler().startProgressUpdates(false)
        owner.getProgressHandler().scheduleControllerHide()
        owner.onVideoPreparedListener?.onPrepared()

        if (!owner.isShowingAd() && !owner.isPaused()) {
            owner.startPlaybackIfReady("当视频初始缓存加载完毕后，没有广告，没有onPause，开始播放")
        }
    }
}
