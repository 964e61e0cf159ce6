package com.net.jzplayer.api

/**
 * Receives an Int action code; MessageHandler maps 0, 1 and 2 to progress and hide actions.
 */
interface MessageListener { fun onMessage(action: Int) }
