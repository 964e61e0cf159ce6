package com.net.jzplayer

import com.net.jzplayer.api.MessageListener

class MessageHandler(private val view: PlayVideoView) : MessageListener {
    override fun onMessage(message: Int) {
        val handler = view.getProgressHandlerFor()
        // Codes: 0 stops and 1 starts progress updates, 2 releases; other codes do nothing.
        when (message) {
            0 -> handler.stopProgressUpdates()
            1 -> handler.startProgressUpdates(false)
            2 -> handler.release()
        }
    }
}
