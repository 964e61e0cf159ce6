/*
 * Confirming a notice dialog stores the given position as the notice id in the shared PrefsStore,
 * creating and registering that store first if none exists; dismissing only logs.
 */
package com.telbenix.mihua

import android.util.Log

import com.telbenix.mihua.util.PrefsStore
import com.gsh.dialoglibrary.listener.OnDialogClickListener

class NoticeDialogListener(private val position: Int) : OnDialogClickListener {
    override fun onPositive() {
        val prefsStore = PrefsStore.peekInstance() ?: PrefsStore(App.app).also {
            PrefsStore.setInstance(it)
        }
        prefsStore.setNoticeId(position)
        Log.d("MainActivity", "handleNoticeUI：onPositive")
    }

    override fun onNegative() {
        Log.d("MainActivity", "handleNoticeUI：onNegative")
    }
}
