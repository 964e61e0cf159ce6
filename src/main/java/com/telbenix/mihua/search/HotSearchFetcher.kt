/*
 * Fetches hot-search data by creating the MovieApi service through RetrofitManager and calling
 * queryHot with the app's version code as a string; it suspends, so callers need a coroutine.
 */
package com.telbenix.mihua.search

import com.telbenix.mihua.App
import com.telbenix.mihua.bean.HotSearchResponse
import com.telbenix.mihua.net.MovieApi
import com.telbenix.mihua.net.RetrofitManager

/**
 * 获取热搜数据
 */
internal object HotSearchFetcher {
    suspend fun fetchHotSearch(): HotSearchResponse {
        val movieApi = RetrofitManager.getInstance().createService(MovieApi::class.java)
        // If the package lookup throws, the trace is printed and the query still runs with an
        // empty version string.
        val versionCode = try {
            val packageManager = App.app.packageManager
            val packageInfo = packageManager.getPackageInfo(App.app.packageName, 0)
            packageInfo.versionCode.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        return movieApi.queryHot(versionCode)
    }
}
