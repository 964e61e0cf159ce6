/*
 * Dialog button listener: mode 0 does nothing beyond the dialog's own dismissal, mode 1 turns
 * network play on, and any other mode throws. The companion holds the two shared instances.
 */
package com.telbenix.mihua.download

import android.content.DialogInterface
import com.vallelor.library.settings.NetPlaySettings

internal class NetworkDialogClickListener(private val mode: Int) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        when (mode) {
            0 -> {}
            1 -> {
                // Reuses the existing singleton, or builds one from the stored application and
                // saves it; the !! throws if no application was set.
                val settings: NetPlaySettings = NetPlaySettings.instance ?: run {
                    NetPlaySettings(NetPlaySettings.application!!).also {
                        NetPlaySettings.instance = it
                    }
                }
                settings.setNetPlay(true)
            }

            else -> throw NullPointerException()
        }
    }

    companion object {
        val PAUSE_LISTENER: NetworkDialogClickListener = NetworkDialogClickListener(0)
        val RESUME_LISTENER: NetworkDialogClickListener = NetworkDialogClickListener(1)
    }
}
