package com.net.jzplayer.api

/**
 * Called with true when buffering starts and false when it ends.
 */
interface BufferingListener { fun onBuffering(isBuffering: Boolean) }
