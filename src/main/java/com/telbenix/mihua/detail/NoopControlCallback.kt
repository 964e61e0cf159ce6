/*
 * Implements the control callback with empty handlers, so results are discarded.
 */
package com.telbenix.mihua.detail

import com.yanbo.lib_screen.callback.ControlCallback

internal class NoopControlCallback : ControlCallback {
    override fun onSuccess() {}

    override fun onError(code: Int, msg: String) {}
}
