/*
 * Builds a plain-text share message for the app and hands it to the system share sheet. getAppName
 * asks the package manager for the installed app's label and falls back to a string resource when
 * there is none. shareApp returns without doing anything if the CHANNEL_NAME meta-data is empty or
 * its lookup throws. Otherwise it fills the share template and starts an ACTION_SEND intent.
 * Nothing is kept between calls.
 */
package com.telbenix.mihua.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.telbenix.common.R
import com.telbenix.mihua.App

/**
 * 项目分享
 */
object AppShareHelper {
    /**
     * A NameNotFoundException becomes a null ApplicationInfo, so a failed lookup and a missing
     * label both end in the same resource fallback.
     */
    fun getAppName(): String {
        var ai: ApplicationInfo?
        var packageManager: PackageManager? = null
        try {
            packageManager = App.getInstance().packageManager
            ai = packageManager!!.getApplicationInfo(App.getInstance().packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            ai = null
        }

        return if (ai != null) {
            val appName = packageManager?.getApplicationLabel(ai)
            // A null label also falls back to the movie_single string, so callers always get a
            // non-null String.
            appName?.toString() ?: App.getInstance().getString(R.string.movie_single)
        } else App.getInstance().getString(R.string.movie_single)
    }

    fun shareApp(activity: Activity) {
        var content = App.getInstance().getString(R.string.app_share_content)
        val context: Context? = App.getInstance()
        // 渠道名来自 AndroidManifest 的 meta-data "CHANNEL_NAME"
        val myChannel: String? = if (context != null) {
            try {
                val packageManager = context.packageManager
                if (packageManager != null) {
                    val applicationInfo = packageManager.getApplicationInfo(
                        context.packageName,
                        PackageManager.GET_META_DATA
                    )
                    val metaData = applicationInfo.metaData
                    if (metaData != null) metaData.get("CHANNEL_NAME").toString() else null
                } else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null
        // The channel acts as a gate: without one, no intent is built and the user sees nothing
        // happen.
        if (TextUtils.isEmpty(myChannel)) {
            return
        }
        val title = App.getInstance().getString(R.string.app_share)
        val description: String = App.getInstance().getString(R.string.share_content)
        // The template receives the app name as its first argument and the package name as its
        // second.
        content = String.format(content, getAppName(), App.getInstance().packageName)
        if (!TextUtils.isEmpty(content)) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            if (!TextUtils.isEmpty(description)) {
                intent.putExtra(Intent.EXTRA_SUBJECT, description)
            }
            intent.putExtra(Intent.EXTRA_TEXT, content)
            // A non-empty title wraps the intent in a chooser with that title; otherwise the
            // intent is started directly.
            if (!TextUtils.isEmpty(title)) {
                activity.startActivity(Intent.createChooser(intent, title))
            } else activity.startActivity(intent)
        }
    }
}
