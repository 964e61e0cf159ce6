/*
 * Holds app-wide download state as a singleton. init must be called first with the Application,
 * since every lazy getter dereferences it. The database provider, download directory and cache are
 * created on first read. initDownloadManager then builds the DownloadManager and DownloadFacade
 * together on first request. Network requirements start from saved settings and can be switched
 * later, but only on a manager that already exists.
 */
package com.vallelor.library.common

import android.app.Application
import com.vallelor.library.settings.NetPlaySettings
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil
import com.google.android.exoplayer2.offline.DefaultDownloadIndex
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import java.io.File
import java.io.IOException

object DownloadRegistry {
    /**
     * The getter asserts non-null, so reading it before init throws.
     */
    var application: Application? = null
        get() = field!!
        private set
    private var databaseProvider: DatabaseProvider? = null
        get() = field ?: run {
            if (field == null) field = ExoDatabaseProvider(application!!)
            field
        }

    private var downloadDirectory: File? = null
        get() = field ?: run {
            // External app storage is preferred; getExternalFilesDir returns null when
            // unavailable, hence the fallback to internal filesDir.
            field = application!!.getExternalFilesDir(null)
            if (field == null) {
                field = application!!.filesDir
            }
            field
        }
    var cache: Cache? = null
        /**
         * Synchronized so concurrent first reads cannot open two SimpleCache instances on one
         * folder, which SimpleCache rejects; with NoOpCacheEvictor nothing is evicted.
         */
        @Synchronized get() = field ?: run {
            field = SimpleCache(File(downloadDirectory, "downloads"), NoOpCacheEvictor(), databaseProvider!!)
            field
        }
        private set

    private var userAgent: String? = null

    private var downloadManager: DownloadManager? = null

    private var downloadFacade: DownloadFacade? = null

    /**
     * init overwrites this from the settings, and initDownloadManager reads it once when building.
     */
    private var unmeteredOnly =  true
    /**
     * Idempotent. The manager and the facade are built together once, on first use.
     */
    @Synchronized
    private fun initDownloadManager() {
        if (downloadManager == null) {
            val downloadIndex = DefaultDownloadIndex(databaseProvider!!)
            // Legacy action files are migrated into the index and deleted: entries from "actions"
            // are added as pending, those from "tracked_actions" as completed.
            upgradeActionFile("actions", downloadIndex,  /* addNewDownloadsAsCompleted= */false)
            upgradeActionFile(
                "tracked_actions",
                downloadIndex,  /* addNewDownloadsAsCompleted= */true
            )
            // Downloads write through the shared cache and fetch over HTTP with the user agent set
            // in init.
            val cacheDataSourceFactory = CacheDataSource.Factory().setCache(cache!!).setUpstreamDataSourceFactory(DefaultHttpDataSourceFactory(userAgent))
            downloadManager = DownloadManager(application!!, downloadIndex, DefaultDownloaderFactory(cacheDataSourceFactory))
            // Example: isNetPlay true in settings makes unmeteredOnly false, so any network is
            // allowed.
            downloadManager!!.requirements = if(unmeteredOnly) Requirements(Requirements.NETWORK_UNMETERED) else Requirements(Requirements.NETWORK)
            downloadFacade = DownloadFacade(application!!, createDataSourceFactory())
        }
    }

    private fun upgradeActionFile(fileName: String, downloadIndex: DefaultDownloadIndex, addNewDownloadsAsCompleted: Boolean) {
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(
                File(downloadDirectory, fileName),  /* downloadIdProvider= */
                null, downloadIndex,  /* deleteOnFailure= */
                true, addNewDownloadsAsCompleted
            )
        } catch (e: IOException) {
            Log.e("DownloadApp", "Failed to upgrade action file: $fileName", e)
        }
    }

    fun createDataSourceFactory(): DataSource.Factory {
        val upstreamFactory = DefaultDataSourceFactory(application!!, DefaultHttpDataSourceFactory(userAgent))
        // The null sink factory leaves the cache read-only here, and FLAG_IGNORE_CACHE_ON_ERROR
        // bypasses the cache after a cache error.
        return CacheDataSourceFactory(cache!!, upstreamFactory, FileDataSourceFactory(), null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null)
    }

    fun getDownloadManager(): DownloadManager {
        // initDownloadManager builds on the first call and does nothing after.
        initDownloadManager()
        return downloadManager!!
    }

    fun getDownloadFacade(): DownloadFacade {
        initDownloadManager()
        return downloadFacade!!
    }

    fun init(application: Application){
        this.application = application
        NetPlaySettings.application = application
        val settings = NetPlaySettings.instance?:run{
            val new = NetPlaySettings(NetPlaySettings.application!!)
            NetPlaySettings.instance = new
            new
        }
        unmeteredOnly = !settings.isNetPlay
        // Must run before the first manager access, since the HTTP factories capture userAgent
        // when built.
        userAgent = Util.getUserAgent(application, application.packageName)
    }

    fun allowMeteredNetwork() {
        // With no manager yet this does nothing and leaves unmeteredOnly as is, so a manager built
        // later still follows the init setting.
        downloadManager?.requirements = Requirements(Requirements.NETWORK)
    }

    fun requireUnmeteredNetwork() {
        downloadManager?.requirements = Requirements(Requirements.NETWORK_UNMETERED)
    }

}
