/*
 * Handles the reply to a stop command: on success it sets the shared ControlManager state to
 * STOPED and posts state code 4 to the listener; on error it changes nothing.
 */
package com.telbenix.mihua.detail

import com.yanbo.lib_screen.callback.ControlCallback
import com.yanbo.lib_screen.manager.ControlManager

internal class CastStopCallback(private val player: CastController) : ControlCallback {
    override fun onSuccess() {
        ControlManager.getInstance().state = ControlManager.CastState.STOPED
        CastController.handlerOf(player).post { player.listener?.onState(4) }
    }

    override fun onError(code: Int, msg: String) {}
}
