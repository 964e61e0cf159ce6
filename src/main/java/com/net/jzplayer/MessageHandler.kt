package com.net.jzplayer

import com.net.jzplayer.api.MessageListener

class MessageHandler(private val view: PlayVideoView) : MessageListener {
    override fun onMessage(message: Int) {
        val handler = view.getProgressHandler()
        // Codes: 0 restarts the controls' hide countdown, 1 starts and 2 stops progress updates;
        // other codes do nothing.
        when (message) {
            0 -> handler.scheduleControllerHide()
            1 -> handler.startProgressUpdates(false)
            2 -> handler.clearRef()
        }
    }
}
