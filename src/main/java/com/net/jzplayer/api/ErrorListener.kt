package com.net.jzplayer.api

/**
 * errorCode is an Int code; ErrorListenerBridge forwards it unchanged.
 */
interface ErrorListener { fun onError(errorCode: Int) }
