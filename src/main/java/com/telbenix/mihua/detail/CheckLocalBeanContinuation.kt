/*
 * Returns a video detail from the local database or fetches it again, reading the row for vid on
 * the IO dispatcher first. A row is fetched again when it is missing, or when its category is one
 * of the listed ids and it is older than the detail interval. Rows in any other category never
 * expire.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.detail.DisposableViewModel
import com.telbenix.mihua.util.SettingsPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DisposableViewModel.checkLocalBean(
    vid: Int,
    startRequest: () -> Unit,
    endRequest: () -> Unit,
    success: (VideoEntity) -> Unit,
    fail: (String?) -> Unit
) {
    val entity = withContext(Dispatchers.IO) {
        KAppDBNew.getDatabase().videoDao().findByVodId(vid)
    }
    // 本地无数据，或指定分类的本地数据已超过刷新间隔时，重新请求
    val sync = entity == null || when (entity.vod_cid) {
        in 96..101, in 91..94, in 12..17, 42 -> {
            // detailInterval is in minutes, updateTime in epoch seconds. Example: updateTime
            // 1000, interval 5, refetch once now reaches 1300.
            entity.updateTime + SettingsPrefs.getInstanceLazy().detailInterval * 60 <= System.currentTimeMillis() / 1000
        }
        else -> false
    }
    if (sync) {
        // startRequest runs before the fetch, and endRequest is handed to both the success and the
        // failure lambdas.
        startRequest()
        fetchDetailById(
            vid,
            LoadVideoListLambda(endRequest, fail, success),
            FailEndRequestLambda(endRequest, fail)
        )
    } else {
        // sync is false only when entity is non-null, because the || short-circuits on null.
        success(entity!!)
    }
}
