/*
 * Supports the home screen with three jobs: it loads the most recently watched video from the
 * local database, sorts server categories into three keyed groups, and sends recent local history
 * and favorites to the server. Database reads run off the main thread, either on Dispatchers.IO
 * inside viewModelScope or inside the doHttp request block, and results come back through
 * callbacks. splitCategories fills and returns one SparseArray owned by the instance. Before
 * uploading, PrefsStore login data and an upload flag are checked.
 */
package com.telbenix.mihua.home

import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.viewModelScope
import com.telbenix.mihua.bean.JCategoryBean
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.bean.SimpleHistory
import com.telbenix.mihua.bean.SimpleLove
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.net.MovieApi
import com.telbenix.mihua.net.RetrofitManager
import com.telbenix.mihua.net.VideoNetViewModel
import com.telbenix.mihua.net.repository.BaseModel
import com.telbenix.mihua.util.PrefsStore
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLEncoder

class HomeViewModel() : VideoNetViewModel() {

    /**
     * Shared by every splitCategories call, and only keys 0, 1 and 2 are ever written.
     */
    private val categories = SparseArray<ArrayList<JCategoryBean>>()

    fun fetchHistoryFirst(success: (VideoEntity?) -> Unit) {
        viewModelScope.launch {
            val video = withContext(Dispatchers.IO) {
                // first 方法如果没有元素的话会报错
                val history = KAppDBNew.getDatabase().historyDao.getLatest()
                // With no history the result is null, so the callback must handle a null video.
                if (history.isEmpty()) {
                    return@withContext null
                }
                // Only the newest history row is used, and if no matching video record exists the
                // result is also null.
                val video = KAppDBNew.getDatabase().videoDao.findByVodId(history[0].vod_id)
                // The popup shows where watching stopped, which only the history row holds.
                video?.apply { progress = history[0].progress; playIndex = history[0].playIndex }
            }
            // Runs back on viewModelScope's main dispatcher once the IO block has finished.
            success(video)
        }
    }

    fun splitCategories(rawCategories: ArrayList<JCategoryBean>): SparseArray<ArrayList<JCategoryBean>> {
        val categoryListTv = ArrayList<JCategoryBean>().apply {
            addAll(rawCategories.filter { c ->
                c.list_name?.contains("剧").let { it == true && c.list_name != "连续剧" } == true
            })
        }
        categories.put(0, categoryListTv)

        val categoryListMovie = ArrayList<JCategoryBean>().apply {
            addAll(rawCategories.filter { c ->
                c.list_name?.let {
                    (it.contains("片") && it != "伦理片" && it != "VIP福利") || (it.contains("漫") && it != "动漫")
                } ?: false
            })
        }
        categories.put(1, categoryListMovie)

        val categoryListArt = ArrayList<JCategoryBean>().apply {
            addAll(rawCategories.filter { c ->
                c.list_name?.contains("艺").let { it == true && c.list_name != "综艺" } == true
            })
        }
        categories.put(2, categoryListArt)
        // The returned object is the field itself, so a later call changes what earlier callers
        // hold.
        return categories
    }

    /**
     * 上传本地的观看历史和收藏记录。
     * 回调结果：1 表示无需上传，2 表示本地没有记录，3 表示请求失败，其余为服务器返回的结果
     */
    fun uploadHistoryLove(success: (uploadResult: Int) -> Unit) {
        val extraValue = PrefsStore.instance().getExtraValue()
        // A missing email or extra value reports 1 before any database work.
        if (TextUtils.isEmpty(PrefsStore.instance().email) || TextUtils.isEmpty(extraValue)) {
            // 没有登录
            success.invoke(1)
            return
        }
        if (!PrefsStore.instance().shouldUploadHistory()) {
            success.invoke(1)
            return
        }
        doHttp({
            val historys = KAppDBNew.getDatabase().historyDao.getRecent()
            val love: List<KLoveEntity> = KAppDBNew.getDatabase().loveDao.getRecent()
            if (historys.isEmpty() && love.isEmpty()) {
                // When both tables are empty this returns result 2 without calling the API.
                return@doHttp BaseModel<Any>().apply { result = 2 }
            }
            val params: MutableMap<String, String> = HashMap()
            params["email"] = PrefsStore.instance().email ?: ""
            // An empty list becomes an empty string rather than a JSON array, so the server
            // receives an empty field.
            val historyGson = if (historys.isEmpty()) "" else {
                val historyT = ArrayList<SimpleHistory>()
                for (history in historys) {
                    historyT.add(SimpleHistory().apply {
                        vod_id = history.vod_id
                        watchTime = history.watchTime
                        progress = history.progress
                        playIndex = history.playIndex
                        sourceIndex = history.sourceIndex
                        vod_name = history.vod_name
                        vod_pic = history.vod_pic
                    })
                }
                Gson().toJson(historyT)
            }
            val loveGson = if (love.isEmpty()) "" else {
                val loveT = ArrayList<SimpleLove>()
                for (l in love) {
                    loveT.add(SimpleLove().apply {
                        vod_id = l.vod_id
                        addTime = l.addTime
                        vod_name = l.vod_name
                        vod_pic = l.vod_pic
                    })
                }
                Gson().toJson(loveT)
            }
            // Both JSON strings are URL-encoded as UTF-8 before they go into the parameter map.
            params["love"] = URLEncoder.encode(loveGson, "utf-8")
            params["history"] = URLEncoder.encode(historyGson, "utf-8")
            RetrofitManager.getInstance().createService(MovieApi::class.java)
                .updateLoveHistory(params)
        }, {
            success.invoke(it.result);
            // The upload mark is set only here, after the callback. The failure lambda reports 3
            // and leaves the mark unchanged.
            PrefsStore.instance().markHistoryUploaded()
        }, {
            success.invoke(3)
        })
    }

}
