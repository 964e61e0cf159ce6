/*
 * Relays a clarity change to the controller's clarity display and then to the cast listener,
 * skipping either when null.
 */
package com.net.jzplayer

import com.net.jzplayer.api.ClarityChangedListener

class ClarityListenerBridge(private val view: PlayVideoView) :
    ClarityChangedListener {
    override fun onClarityChanged(resolution: Resolution) {
        view.getController()?.setCurrentClarity(resolution)
        view.getTvCastListener()?.onCastResolution(resolution)
    }
}
