package com.net.jzplayer.api

/**
 * Called once playback of the current source finishes.
 */
interface CompleteListener { fun onComplete() }
