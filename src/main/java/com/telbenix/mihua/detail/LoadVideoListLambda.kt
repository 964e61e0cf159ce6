/*
 * Handles a fetched video list: it ends the request, reports an empty list as fail(null), and
 * otherwise stamps the first entry, saves it through the video DAO and passes it to success.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import java.util.Calendar

internal class LoadVideoListLambda(
    private val endRequest: () -> Unit,
    private val fail: (String?) -> Unit,
    private val success: (VideoEntity) -> Unit
) : (List<VideoEntity>) -> Unit {
    override fun invoke(list: List<VideoEntity>) {
        endRequest.invoke()
        if (list.isEmpty()) {
            fail.invoke(null)
            return
        }
        // Only the first entry is stamped, stored and returned; any later entries are ignored.
        val video = list[0]?.apply {
            val calendar = Calendar.getInstance()
            // updateTime is whole seconds from the current time in milliseconds, truncated, so
            // 5123 ms becomes 5.
            updateTime = (calendar.timeInMillis / 1000).toInt()
            KAppDBNew.getInstance().videoDao.insert(this)
        }
        success.invoke(video!!)
    }
}
