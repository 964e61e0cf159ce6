/*
 * Relays each buffering change to the controller's loading indicator, then to the view's buffering
 * listener; a null one is skipped.
 */
package com.net.jzplayer

import com.net.jzplayer.api.BufferingListener

class BufferingListenerBridge(private val view: PlayVideoView) :
    BufferingListener {
    override fun onBuffering(buffering: Boolean) {
        view.getController()?.showLoading(buffering)
        view.onBufferingListener?.onBuffering(buffering)
    }
}
