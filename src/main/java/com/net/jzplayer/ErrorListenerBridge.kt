/*
 * On a player error, stops progress updates, hides the controls, replay button and cover, shows
 * loading, then passes the code unchanged to the view's error listener.
 */
package com.net.jzplayer

import com.net.jzplayer.api.ErrorListener

class ErrorListenerBridge(private val view: PlayVideoView) :
    ErrorListener {
    override fun onError(error: Int) {
        view.getProgressHandler().clearRef()
        view.getController()?.hideControls()
        view.getController()?.hideReplayButton()
        view.getController()?.hideVideoCover()
        view.getController()?.showLoading(true)
        view.onVideoErrorListener?.onError(error)
    }
}
