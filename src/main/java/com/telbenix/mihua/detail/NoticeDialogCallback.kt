/*
 * Handles the notice dialog: confirming enables source switching in PrefsStore, first creating and
 * registering the shared PrefsStore if none exists, and both choices are logged.
 */
package com.telbenix.mihua.detail

import android.util.Log
import com.telbenix.mihua.App
import com.telbenix.mihua.util.PrefsStore
import com.gsh.dialoglibrary.CommonDialog

class NoticeDialogCallback : CommonDialog.OnDialogListener {
    override fun onPositive() {
        val prefs = PrefsStore.peekInstance() ?: PrefsStore(App.getInstance()).also {
            PrefsStore.setInstance(it)
        }
        prefs.enableSwitchSource()
        Log.d("VideoPlayActivityAD", "handleNoticeUI：onPositive")
    }

    override fun onNegative() {
        Log.d("VideoPlayActivityAD", "handleNoticeUI：onNegative")
    }
}
