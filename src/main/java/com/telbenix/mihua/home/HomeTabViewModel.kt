/*
 * Caches video lists per list id for the home tabs and measures how much a list changed between
 * two versions. putVideos stores each list in a LiveData per id, created on first put, and
 * getVideos reads its current value. findChange compares the two lists on a background dispatcher
 * and reports the count back through the view model scope.
 */
package com.telbenix.mihua.home

import android.text.TextUtils
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.net.VideoNetViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeTabViewModel : VideoNetViewModel(){

    /**
     * Keyed by list id; an id that was never put makes getVideos return null.
     */
    private val homeTabModelSparse = SparseArray<MutableLiveData<List<VideoEntity>>>()

    fun getVideos(listId: Int): List<VideoEntity>? {
        return homeTabModelSparse[listId]?.value
    }

    fun putVideos(typeId: Int, list: List<VideoEntity>) {
        if (homeTabModelSparse[typeId] == null) {
            homeTabModelSparse.put(typeId, MutableLiveData())
        }
        homeTabModelSparse[typeId].value = list
    }

    // Counts, off the main thread, how many previous items are not found unchanged in the current list
    fun findChange(previousList: List<VideoEntity>, currentList: List<VideoEntity>, success: (Int) -> Unit) {
        viewModelScope.launch {
            val value = withContext(Dispatchers.Default) {
                // Counts each pair with equal vod_id and all six URLs equal, so a duplicate id in
                // the current list can count one previous item twice.
                var timesDuplicate = 0
                previousList.forEach { previous ->
                    currentList.forEach { bean ->
                        if (previous.vod_id == bean.vod_id) {
                            if (isUrlEquals(previous, bean)) {
                                timesDuplicate++
                            }
                        }
                    }
                }
                val extra = previousList.size - timesDuplicate
                // Keeps the result between 0 and previousList.size; an empty previous list gives
                // 0.
                if (extra <= 0) 0 else if (extra > previousList.size) previousList.size else extra
            }
            // success runs back on the main thread, since viewModelScope launches there.
            success(value)
        }
    }

    private fun isUrlEquals(previous: VideoEntity, current: VideoEntity): Boolean {
        // TextUtils.equals treats two null URLs as equal.
        val url1 = TextUtils.equals(previous.url1, current.url1)
        val url2 = TextUtils.equals(previous.url2, current.url2)
        val url3 = TextUtils.equals(previous.url3, current.url3)
        val url4 = TextUtils.equals(previous.url4, current.url4)
        val url5 = TextUtils.equals(previous.url5, current.url5)
        val url6 = TextUtils.equals(previous.url6, current.url6)
        return url1 && url2 && url3 && url4 && url5 && url6
    }

}
