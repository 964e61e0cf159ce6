package com.net.jzplayer.api

/**
 * errorMsg is an Int code; ErrorListenerBridge forwards it unchanged.
 */
interface ErrorListener { fun onError(errorMsg: Int) }
