/*
 * Sets up process-wide state at start-up: it publishes the application through its companion, then
 * initializes routing, the LeanCloud client from string resources, the download registry and
 * mobile ads, and gives the context to the network and player holders.
 */
package com.telbenix.mihua

import android.app.Application
import cn.leancloud.AVOSCloud
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.gms.ads.MobileAds
import com.net.jzplayer.utils.AppContextHolder
import com.telbenix.mihua.net.NetworkContext
import com.vallelor.library.common.DownloadRegistry

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        instance = this
        ARouter.init(this)
        AVOSCloud.initialize(
            this,
            getString(R.string.leancloud_app_id),
            getString(R.string.leancloud_app_key),
            getString(R.string.leancloud_server_url)
        )
        DownloadRegistry.init(this)
        NetworkContext.context = this
        AppContextHolder.context = this
        MobileAds.initialize(this, AdsInitListener)
    }

    companion object {
        @JvmStatic
        lateinit var app: App

        @JvmField
        var instance: App? = null

        /**
         * Reading app before onCreate sets it throws, since it is lateinit, while instance is
         * simply null then.
         */
        @JvmStatic
        fun getInstance(): App = app
    }
}
