/*
 * Loads paged category video lists through fetchListByPage and keeps a page counter per tab index.
 * It drops videos whose id or area appears in the stored '&'-separated blacklists. Refreshing an
 * 'all' listing writes the raw first page to the database under category_<index>, which
 * getDataFromDb reads back through loadDataDB. When no filters are set, the result is also kept
 * per index for getCategoryVideos.
 */
package com.telbenix.mihua.cagegory

import android.text.TextUtils
import android.util.ArrayMap
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telbenix.mihua.App
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.db.VideoListResult
import com.telbenix.mihua.net.VideoNetViewModel
import com.telbenix.mihua.util.PrefsStore
import kotlinx.coroutines.launch

class CategoryViewModel : VideoNetViewModel() {

    val indexLiveData: MutableLiveData<Int> = MutableLiveData()

    private val pageNumbers by lazy {
        ArrayMap<Int, Int>()
    }
    private val categoryLiveDataArr by lazy {
        SparseArray<MutableLiveData<List<VideoEntity>>>()
    }

    private fun postCategoryData(index: Int, list: List<VideoEntity>) {
        if (categoryLiveDataArr[index] == null) {
            categoryLiveDataArr.put(index, MutableLiveData())
        }
        categoryLiveDataArr[index].value = list
    }

    /**
     * A missing or zero counter is stored and returned as 1, so a load-more on an untouched index
     * requests page 2.
     */
    private fun getPageNumber(index: Int): Int {
        var pageNumber = pageNumbers[index]
        if (pageNumber == null || pageNumber == 0) {
            pageNumbers[index] = 1
        }
        return pageNumbers[index]!!
    }

    fun loadCategory(
        index: Int, all: Int, category: Int, year: String,
        areaType: Int, isRefresh: Boolean, success: (List<VideoEntity>, Boolean) -> Unit, fail: (msg: String?) -> Unit
    ) {
        if (isRefresh) {
            pageNumbers[index] = 1
        } else {
            pageNumbers[index] = getPageNumber(index) + 1
        }
        // Reads back the counter just stored: a refresh fetches page 1, and three load-mores after
        // a refresh fetch page 4.
        fetchListByPage(all, category, year, areaType, getPageNumber(index), { list ->
            var result: List<VideoEntity> = list
            if (list.isNotEmpty()) {
                val pref = PrefsStore.getInstance(App.getInstance())
                val s = pref.blackMovie
                // Each '&'-separated entry must equal vod_id.toString() exactly to remove a video.
                if (!TextUtils.isEmpty(s)) {
                    val split = s!!.split("&")
                    result = list.filter {
                        split.none { failId -> failId == it.vod_id.toString() }
                    }
                }
            }
            // The area blacklist runs on the id-filtered result, and each entry is matched against
            // vod_area by exact string equality.
            if (result.isNotEmpty()) {
                val pref = PrefsStore.getInstance(App.getInstance())
                val s = pref.blackArea
                if (!TextUtils.isEmpty(s)) {
                    val split = s!!.split("&")
                    result = result.filter {
                        split.none { pre -> pre == it.vod_area }
                    }
                }
            }
            //缓存第一页
            if (isRefresh && all > 0) {
                val videoList = VideoListResult()
                videoList.key = "category_$index"
                videoList.videos = list
                KAppDBNew.getInstance().movieBeanDao().insert(videoList)
            }
            // The flag is true only when the raw page was empty, so a page that filtering emptied
            // still signals more data.
            success(result, list.isEmpty())
            // 仅在没有筛选条件时更新分类数据
            if (isRefresh && all > 0 && year == "0" && areaType == 0) {
                postCategoryData(index, result)
            }
        }, { fail(it) })
    }

    fun getDataFromDb(index: Int, success: (ArrayList<VideoEntity>) -> Unit, fail: () -> Unit) {
        viewModelScope.launch { loadDataDB(index, fail, success) }
    }

    fun getCategoryVideos(index: Int): List<VideoEntity>? {
        return categoryLiveDataArr[index]?.value
    }
}
