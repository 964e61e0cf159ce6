/*
 * Handles the broadcast sent when the download notification is tapped, and opens the download
 * detail screen through its ARouter route.
 */
package com.vallelor.library.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ARouter.getInstance().build("/activity/download_detail").navigation()
    }
}
