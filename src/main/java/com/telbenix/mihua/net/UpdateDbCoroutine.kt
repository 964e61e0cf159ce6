/*
 * Stamps every video with the same current time in seconds and inserts each one through the video
 * DAO, one call per item. A null list does nothing.
 */
package com.telbenix.mihua.net

import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import java.util.Calendar

suspend fun VideoNetViewModel.updateDb(list: List<VideoEntity>?) {
    // current time in seconds
    val nowSeconds = (Calendar.getInstance().timeInMillis / 1000).toInt()
    list?.forEach { videoEntity ->
        videoEntity.updateTime = nowSeconds
        KAppDBNew.getInstance().videoDao().insert(videoEntity)
    }
}
