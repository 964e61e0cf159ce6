/*
 * Receives cast state codes, and playback progress as raw values and as text.
 */
package com.telbenix.mihua.detail

interface CastStateListener {
    fun onState(state: Int)
    fun onProgress(position: Long, duration: Long, durationText: String, positionText: String)
}
