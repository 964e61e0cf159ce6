package com.net.jzplayer.api

/**
 * Told when the controller enters (true) or leaves (false) fullscreen.
 */
interface ScreenStatusListener { fun onScreenStatusChanged(isFullScreen: Boolean) }
