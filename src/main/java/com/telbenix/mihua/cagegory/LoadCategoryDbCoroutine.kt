/*
 * Reads the page cached under category_<index> on the IO dispatcher, then calls success with its
 * videos if the list is non-empty. If nothing is cached or the list is empty, it calls fail
 * instead.
 */
package com.telbenix.mihua.cagegory

import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDataDB(
    index: Int, fail: (() -> Unit), success: (ArrayList<VideoEntity>) -> Unit
) {
    val videos = withContext(Dispatchers.IO) {
        KAppDBNew.getInstance().movieBeanDao().findByRequestUrl("category_$index")
    }
    if (videos != null && videos.videos?.isNotEmpty() == true) {
        success(videos.videos!!)
        return
    }
    fail()
}
