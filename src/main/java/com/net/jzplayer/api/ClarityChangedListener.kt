package com.net.jzplayer.api

import com.net.jzplayer.Resolution

/**
 * Called with the resolution that playback has switched to.
 */
interface ClarityChangedListener { fun onClarityChanged(resolution: Resolution) }
