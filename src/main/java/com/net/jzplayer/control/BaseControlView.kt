/*
 * Abstract layout base for player controls. Every PlayerControls setter is abstract here, so a
 * subclass must supply progress, duration, clarity, title and screen status, and must wire up the
 * player and the listeners.
 */
package com.net.jzplayer.control

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.net.jzplayer.Resolution
import com.net.jzplayer.api.MessageListener
import com.net.jzplayer.api.VideoPlayer
import com.net.jzplayer.api.PlayerControls
import com.net.jzplayer.api.ScreenStatusListener

/**
 * attrs may be null, unlike in BaseLiveControlView, so this view can be built in code without an
 * AttributeSet.
 */
abstract class BaseControlView(context: Context,attrs: AttributeSet?) :
    RelativeLayout(context,attrs), PlayerControls {
    abstract override fun setProgress(position: Long)

    abstract override fun setCurrentClarity(clarity: Resolution)

    abstract override fun setDuration(duration: Long)

    abstract override fun setScreenStatus(screenStatus: Int)

    abstract override fun setPlayer(player: VideoPlayer?)

    abstract override fun setTitle(title: String)

    abstract override fun setSendHandlerMsgListener(listener: MessageListener?)

    abstract override fun setOnScreenStatusChangedListener(listener: ScreenStatusListener?)

}
