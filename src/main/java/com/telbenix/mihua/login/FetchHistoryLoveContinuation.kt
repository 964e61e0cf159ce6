/*
 * Merges the server's watch history and favourites from a HistoryLoveResponse into the local
 * database, then clears the new-install flag and calls success with 1. On the IO dispatcher, the
 * history and love strings are URL-decoded as UTF-8 and parsed by CategoryParser. Each parsed
 * entity is written only when no local row has its vod_id or the server's timestamp is newer.
 */
package com.telbenix.mihua.login

import android.text.TextUtils
import com.telbenix.mihua.bean.HistoryLoveResponse
import com.telbenix.mihua.bean.HistoryLoveTemp
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.widget.CategoryParser
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchHistoryLove(response: HistoryLoveResponse, loginViewModel: LoginViewModel, success :(Int)->Unit) {
    withContext(Dispatchers.IO) {
        // A null data field ends the IO block early, but the prefs clear and success(1) below
        // still run.
        val historyLoveEntity = response.data ?: return@withContext HistoryLoveTemp()

        var historyList: List<KHistoryEntity>? = null
        if (!historyLoveEntity.history.isNullOrEmpty()) {
            // A malformed percent escape makes URLDecoder throw, which leaves withContext and
            // skips the success callback.
            val decodeHistory = URLDecoder.decode(historyLoveEntity.history, "utf-8")
            if (!TextUtils.isEmpty(decodeHistory)) {
                historyList = CategoryParser.parseHistory(decodeHistory)
            }
        }
        var loveList:List<KLoveEntity>? = null
        if (!historyLoveEntity.love.isNullOrEmpty()) {
            val decodeLove = URLDecoder.decode(historyLoveEntity.love, "utf-8")
            if (!TextUtils.isEmpty(decodeLove)) {
                loveList = CategoryParser.parseLove(decodeLove)
            }
        }

        // 本地没有或服务端记录更新时才写入
        if (historyList != null) {
            for (entity in historyList) {
                val historyDao = KAppDBNew.getInstance().historyDao()
                val localEntity = historyDao.findByVodId(entity.vod_id)
                // Example: a server watchTime of 200 over a local 150 is inserted, while an equal
                // 150 keeps the local row untouched.
                if (localEntity == null || entity.watchTime > localEntity.watchTime) {
                    historyDao.insert(entity)
                }
            }
        }
        if (loveList != null) {
            for (entity in loveList) {
                val loveDao = KAppDBNew.getInstance().loveDao()
                val localEntity = loveDao.findByVodId(entity.vod_id)
                if (localEntity == null || entity.addTime > localEntity.addTime) {
                    loveDao.insert(entity)
                }
            }
        }
    }

    // This runs after withContext returns, back on the caller's dispatcher.
    PrefsStore.getInstance().clearNewInstall()

    success(1)
}
