/*
 * Abstract player view. A subclass implements playback, listener registration and position
 * queries. It must also provide clarity selection by index, a buffered percentage, a Surface to
 * render into and the list of available resolutions.
 */
package com.net.jzplayer.player

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.widget.RelativeLayout
import com.net.jzplayer.Resolution
import com.net.jzplayer.api.BufferingListener
import com.net.jzplayer.api.ClarityChangedListener
import com.net.jzplayer.api.CompleteListener
import com.net.jzplayer.api.ErrorListener
import com.net.jzplayer.api.VideoPlayer
import com.net.jzplayer.api.PreparedListener

import java.util.ArrayList

/**
 * A layout that is itself a VideoPlayer, so it can sit in a view hierarchy and be driven as a player.
 */
abstract class BaseVideoView(context: Context,set: AttributeSet?) : RelativeLayout(context,set), VideoPlayer {
    /**
     * Selects a clarity by Int index; a subclass defines how the index maps to a track.
     */
    abstract fun setClarity(index: Int)

    abstract override fun setSpeed(speed: Float)

    abstract override fun setOnClarityChangedListener(l: ClarityChangedListener)

    abstract override fun setOnBufferingListener(l: BufferingListener)

    abstract override fun setOnPreparedListener(l: PreparedListener)

    abstract override fun setOnCompleteListener(l: CompleteListener)

    abstract override fun setOnErrorListener(l: ErrorListener)

    /**
     * An Int percentage, kept apart from the Long bufferedPosition; each subclass decides how it
     * is computed.
     */
    abstract val bufferedPercentage: Int

    abstract override val bufferedPosition: Long

    abstract override val currentPosition: Long

    abstract override val duration: Long

    /**
     * Takes a nullable Surface, so an implementation must handle being passed null.
     */
    abstract fun setSurface(surface: Surface?)

    /**
     * Nullable, so a caller must handle null as well as an empty list.
     */
    abstract val videoTrackInfoList: ArrayList<Resolution>?
}
