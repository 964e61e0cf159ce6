/*
 * Fetches video lists, recommendations, details and search results through MovieApi and passes
 * them to the caller's callbacks. Each network call goes through doHttp with three parts: a
 * request lambda, a response handler, and the caller's fail callback. Each request lambda here
 * encrypts its parameters with AppUtils.encryptString and sends the app's version code with them.
 * fetchListWithDetail stores each non-empty home list in detailDao under KEY plus the type.
 * fetchHomeListFromDB reads that row back later without going to the network.
 */
package com.telbenix.mihua.net

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.telbenix.mihua.App
import com.telbenix.mihua.bean.JVideoResponse
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.db.VideoListResult
import com.telbenix.mihua.util.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class VideoNetViewModel : BaseScopeViewModel() {

    fun fetchListByPage(
        all: Int,
        cid: Int,
        year: String,
        areaType: Int,
        page: Int,
        success: (ArrayList<VideoEntity>) -> Unit, fail: (String?) -> Unit
    ) {
        doHttp(
            {
                val message =
                    "fetchListByPage1 params, all=$all,cid=$cid,areaType=$areaType,year=$year,page=$page"
                Log.d("hhhh", "obj=$message")
                // The five filters go out only as one encrypted string, in this order, so the
                // order here must match what the server splits.
                val encryptedParams =
                    AppUtils.encryptString(getJointString(arrayOf(all, cid, year, areaType, page)))

                // The second argument is the version code. If the package info cannot be read, the
                // stack trace is printed and an empty string is sent, so the request still goes
                // out.
                RetrofitManager.DEFAULT.createService(MovieApi::class.java).fetchDataList(
                    encryptedParams, try {
                        App.getInstance().packageManager.getPackageInfo(
                            App.getInstance().packageName, 0
                        ).versionCode.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                )
            },
            { response: JVideoResponse ->
                if (response.data == null) {
                    fail(null)
                } else {
                    // Only null data is routed to fail here, so an empty page reaches success as
                    // an empty list. The recommend, detail and home fetches instead send an empty
                    // list to fail.
                    success.invoke(response.data as ArrayList<VideoEntity>)
                }
            }, fail
        )
    }

    /**
     * 推荐
     */
    fun fetchRecommendData(
        type: Int,
        success: (ArrayList<VideoEntity>) -> Unit, fail: (String?) -> Unit
    ) {
        doHttp(
            {
                RetrofitManager.DEFAULT.createService(MovieApi::class.java).recommend(
                    AppUtils.encryptString(type.toString()),
                    try {
                        App.getInstance().packageManager.getPackageInfo(
                            App.getInstance().packageName, 0
                        ).versionCode.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                )
            },
            { response ->
                val data = response.data
                // Both a null and an empty list give fail(null), with no message.
                if (data.isNullOrEmpty()) {
                    fail(null)
                } else {
                    withContext(Dispatchers.IO) {
                    }
                    success(data as ArrayList<VideoEntity>)
                }
            }, fail
        )
    }

    /**
     * 详情
     */
    fun fetchDetailById(
        vid: Int,
        success: (List<VideoEntity>) -> Unit,
        fail: (String?) -> Unit
    ) {
        doHttp(
            {
                RetrofitManager.DEFAULT.createService(MovieApi::class.java).fetchDetailById(
                    AppUtils.encryptString(vid.toString()),
                    try {
                        App.getInstance().packageManager.getPackageInfo(
                            App.getInstance().packageName, 0
                        ).versionCode.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                )
            },
            { response: JVideoResponse ->
                val data = response.data
                if (data.isNullOrEmpty()) {
                    fail(null)
                } else {
                    // The database update is launched on IO in viewModelScope and not awaited, so
                    // success runs while it may still be writing.
                    viewModelScope.launch(Dispatchers.IO) { updateDb(data) }
                    success(data)
                }
            }, fail
        )
    }

    /**
     * 带着详情的首页列表; end runs after success or fail.
     */
    fun fetchListWithDetail(
        type: Int,
        success: (List<VideoEntity>) -> Unit,
        fail: (String?) -> Unit,
        end: () -> Unit = {}
    ) {
        // The same wrapper is passed to doHttp below, so a failure reported there also reaches
        // end, just as an empty response does.
        val failEnd: (String?) -> Unit = { fail(it); end() }
        doHttp(
            {
                RetrofitManager.DEFAULT.createService(MovieApi::class.java).fetchData(
                    AppUtils.encryptString("${type}_1"),
                    try {
                        App.getInstance().packageManager.getPackageInfo(
                            App.getInstance().packageName, 0
                        ).versionCode.toString()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ""
                    }
                )
            },
            { response: JVideoResponse ->
                val data = response.data
                if (data.isNullOrEmpty()) {
                    failEnd(null)
                } else {
                    // The insert finishes before success and end run, because withContext suspends
                    // until it returns. The row key is KEY plus the type, for example
                    // "home_data_pre3" for type 3, which is the key fetchHomeListFromDB looks up.
                    withContext(Dispatchers.IO) {
                        KAppDBNew.INSTANCE.detailDao.insert(VideoListResult().apply {
                            this.videos = data as ArrayList<VideoEntity>
                            this.key = "$KEY$type"
                        })
                    }
                    success(data)
                    end()
                }
            }, failEnd
        )
    }


    /**
     * 搜索
     */
    fun searchVideos(
        key: String,
        page: Int,
        success: (List<VideoEntity>) -> Unit,
        fail: (String?) -> Unit
    ) {
        // The request and its result handling are in searchNet and searchNetSuccess; this handler
        // only forwards errors to fail.
        val handler: (String?) -> Unit = { fail(it) }
        doHttp(
            { searchNet(key, page) },
            { searchNetSuccess(it, handler, success) },
            handler
        )
    }


    fun fetchHomeListFromDB(
        type: Int, success: (ArrayList<VideoEntity>) -> Unit, fail: () -> Unit
    ) {
        // The lookup runs on IO, and success or fail is then called back in viewModelScope, whose
        // default dispatcher is the main thread.
        viewModelScope.launch {
            val data = withContext(Dispatchers.IO) {
                KAppDBNew.INSTANCE.detailDao.findByRequestUrl(KEY + type)
            }
            // A missing row, and a row whose videos are null or empty, both give fail().
            if (data != null && !data.videos.isNullOrEmpty()) {
                success(data.videos!!)
            } else {
                fail()
            }
        }
    }

    // Joins the fields with "_", e.g. 1, 5, "2020", 0, 2 gives "1_5_2020_0_2".
    private fun getJointString(fields: Array<out Any>): String = fields.joinToString("_")

    companion object {
        // The key prefix shared by the insert in fetchListWithDetail and the lookup in
        // fetchHomeListFromDB.
        private const val KEY = "home_data_pre"
    }
}
