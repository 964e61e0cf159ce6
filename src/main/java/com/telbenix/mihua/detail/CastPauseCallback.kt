/*
 * Handles the reply to a pause command: on success it sets the shared ControlManager state to
 * PAUSED and posts state code 3 to the controller's listener; on error it changes nothing.
 */
package com.telbenix.mihua.detail

import com.yanbo.lib_screen.callback.ControlCallback
import com.yanbo.lib_screen.manager.ControlManager

internal class CastPauseCallback(private val controller: CastController) : ControlCallback {
    override fun onSuccess() {
        ControlManager.getInstance().state = ControlManager.CastState.PAUSED
        CastController.handlerOf(controller).post { controller.listener?.onState(3) }
    }

    override fun onError(code: Int, msg: String) {}
}
