/*
 * Handles the reply to a resume command: on success it sets the shared ControlManager state to
 * PLAYING and posts state code 2 to the controller's listener; on error it changes nothing.
 */
package com.telbenix.mihua.detail

import com.yanbo.lib_screen.callback.ControlCallback
import com.yanbo.lib_screen.manager.ControlManager

internal class CastResumeCallback(private val controller: CastController) : ControlCallback {
    override fun onSuccess() {
        ControlManager.getInstance().state = ControlManager.CastState.PLAYING
        CastController.handlerOf(controller).post { controller.listener?.onState(2) }
    }

    override fun onError(code: Int, msg: String) {}
}
