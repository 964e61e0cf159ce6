/*
 * Handles the buttons of an update dialog. The positive button opens a non-empty url through the
 * application context, or else the Play Store page for packageName through the activity. The
 * negative button depends on type: only type 2 routes to the download-detail screen, and any other
 * value does nothing here.
 */
package com.telbenix.mihua

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.gsh.dialoglibrary.callback.DialogCallback

class UpdateDialogListener(
    private val activity: MainActivity?,
    private val url: String?,
    private val packageName: String?,
    private val type: Int
) : DialogCallback {

    override fun onPositive() {
        val activity: Context? = this.activity
        if (!TextUtils.isEmpty(url)) {
            val url = this.url
            if (!TextUtils.isEmpty(url)) {
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.data = Uri.parse(url)
                // The application context is not an activity, so NEW_TASK is required for this
                // start.
                App.app.startActivity(intent)
            }
        } else if (activity != null) {
            // Errors from launching the store intent are swallowed; with an empty packageName
            // nothing is started.
            try {
                if (!TextUtils.isEmpty(packageName)) {
                    val uri = Uri.parse("market://details?id=$packageName")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage("com.android.vending")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onNegative() {
        if (type == 2) {
            ARouter.getInstance().build("/activity/download_detail").navigation()
        }
    }
}
