package com.net.jzplayer.cast

import com.net.jzplayer.Resolution

/**
 * ClarityListenerBridge calls onCastResolution on every clarity change.
 */
interface TvCastListener {
    fun onCastState(isCasting: Boolean)
    fun onCastResolution(resolution: Resolution)
}
