/*
 * Player contract: listeners are registered through setters, a source is given by play or setUrl,
 * and playback is driven by start, pause, seekTo and stop. Position, buffered position and
 * duration are read as Long values.
 */
package com.net.jzplayer.api

interface VideoPlayer{

    fun setOnPreparedListener(listener: PreparedListener)
    fun setOnBufferingListener(listener: BufferingListener)
    fun setOnClarityChangedListener(listener: ClarityChangedListener)
    fun setOnCompleteListener(listener: CompleteListener)
    fun setOnErrorListener(listener: ErrorListener)

    fun play(url: String)
    fun setUrl(url: String)
    fun start()
    fun pause()
    fun retry()
    /**
     * The flag tells the implementation whether to stop its media codec as well.
     */
    fun stop(stopMediaCodec: Boolean)
    fun prepare()
    fun isPlaying(): Boolean
    fun isReady(): Boolean
    val duration: Long
    val currentPosition: Long
    val bufferedPosition: Long
    fun seekTo(position: Long)
    fun setSpeed(speed: Float)
}
