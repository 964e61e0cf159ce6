/*
 * Shows download tips in a window pinned to the bottom of the screen, full width and 70% of the
 * screen height. Closing it with the button or with Back stores the app's versionCode in
 * PrefsStore.firstOpenDownload, or 0 if package info can't be read. That stored value records
 * which app version showed the tips.
 */
package com.telbenix.mihua.download

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.util.PrefsStore

@Route(path = "/activity/download_tips")
class DownloadVideoTipsActivity : BaseActivity() {
    override fun getLayoutId(): Int? {
        return R.layout.layout_downlod_tips
    }

    override fun initData() {
        // The button stores the version and then closes the activity itself.
        findViewById<View>(R.id.i_know).setOnClickListener {
            val context = App.app
            val packageManager = context.packageManager
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            // Stays 0 when the app's own package lookup throws NameNotFoundException.
            var firstOpenDownload = 0
            if (packageInfo != null) {
                firstOpenDownload = packageInfo.versionCode
            }
            PrefsStore.getInstance().firstOpenDownload = firstOpenDownload
            finish()
        }
    }

    override fun onBackPressed() {
        // The default Back handling runs first, and the version is stored after it, so closing
        // with Back records the same value as the button.
        super.onBackPressed()
        val context = App.app
        val packageManager = context.packageManager
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        var firstOpenDownload = 0
        if (packageInfo != null) {
            firstOpenDownload = packageInfo.versionCode
        }
        PrefsStore.getInstance().firstOpenDownload = firstOpenDownload
    }

    override fun onStart() {
        super.onStart()
        val resources = App.app.resources
        val heightPixels = resources.displayMetrics.heightPixels
        // Clearing the decor padding lets the window reach the screen edges.
        window.decorView.setPadding(0, 0, 0, 0)

        val layoutParams = window.attributes
        val width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.width = width
        // 70% of the screen height, truncated: 1920 px gives 1344 px.
        layoutParams.height = (0.7f * heightPixels).toInt()
        layoutParams.gravity = Gravity.BOTTOM
        window.attributes = layoutParams
    }
}
