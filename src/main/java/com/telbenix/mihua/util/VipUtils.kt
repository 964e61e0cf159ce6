/*
 * Makes VIP-related decisions from values in PrefsStore: whether the user is logged in with an
 * unexpired VIP time, whether an item needs VIP to play, and from which episode index a video's
 * category is restricted. Category lists are "&"-separated integer strings read through parseCid,
 * which maps bad entries to -1000. VipUtils forwards three of these functions for callers that use
 * an object.
 */
package com.telbenix.mihua.util

import android.text.TextUtils
import android.util.Log
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.download.DownloadVideoDaoImpl
import com.telbenix.mihua.bean.PlayBean
import com.telbenix.mihua.bean.VideoEntity

/**
 * Returns -1 when the category is not limited. Otherwise the index depends on the episode count: 2
 * gives 0, 8 gives 6, 15 gives 10, 25 gives 12. The index stays 0 only when the first list entry
 * parses to -1.
 */
fun getLimitIndex(videoEntity: VideoEntity?, playBeans: ArrayList<PlayBean>): Int {
    if (videoEntity == null) return -1

    val cid = videoEntity.vod_cid
    var indexS = -1
    var indexNo = -1

    if (playBeans.isNotEmpty()) {
        // 当前分类在限制列表中时，按总集数计算限制开始的集数
        var firstCid = -1
        val cidS = PrefsStore.getInstance().limitSid
        Log.d("hhhh", "obj=VipUtils getLimitSCid=$cidS")
        if (!TextUtils.isEmpty(cidS)) {
            val cidSplit = cidS!!.split("&")
            if (cidSplit.isNotEmpty()) {
                var shouldChange = false
                for (cidStr in cidSplit) {
                    // Unparseable entries become -1000, so they match only a vod_cid of -1000.
                    if (cid == parseCid(cidStr)) {
                        shouldChange = true
                        break
                    }
                }
                if (shouldChange) {
                    indexS = 0
                    firstCid = parseCid(cidSplit[0])
                    if (-1 != firstCid) {
                        indexS = when (playBeans.size) {
                            0, 1, 2 -> 0
                            in 3..10 -> playBeans.size - 2
                            in 11..20 -> playBeans.size - 5
                            else -> {
                                playBeans.size / 2
                            }
                        }
                    }
                }
            }
        }
    }

    Log.d("hhhh", "obj=VipUtils indexS=$indexS,indexNo=$indexNo")
    if (indexS != -1) {
        return indexS
    } else if (indexNo == -1) {
        return -1
    } else {
        return when {
            indexS > indexNo -> indexS
            else -> indexNo
        }
    }
}

fun isVipActive(): Boolean {
    if (!isLoggedIn()) return false
    // vipTime is in seconds and is compared with the current epoch second; a stored 0 is never
    // active.
    return PrefsStore.getInstance().vipTime > System.currentTimeMillis() / 1000L
}

/**
 * True when the user is not VIP and either the item's category is in limitDid or any download is
 * still unfinished.
 */
fun needsVipToPlay(playBean: PlayBean): Boolean {
    if (isVipActive()) return false
    // ── Limit checks ─────────────────────────────────────────────────────────

    var dLimit = false
    val limitD = PrefsStore.getInstance().limitDid
    if (!TextUtils.isEmpty(limitD)) {
        val dSplit = limitD!!.split("&")
        if (dSplit.isNotEmpty()) {
            for (str in dSplit) {
                if (playBean.vod_cid == parseCid(str)) {
                    dLimit = true
                    break
                }
            }
        }
    }
    if (dLimit) return true

    // A non-empty unfinished-download list alone makes playback require VIP.
    val isDownLoadNull = (DownloadDb.getInstance().downloadVideoDao() as DownloadVideoDaoImpl).unfinished
    return !isDownLoadNull.isEmpty()
}

fun isLoggedIn(): Boolean {
    val extraValue = PrefsStore.getInstance().extraValue
    // Both the stored email and extraValue must be non-empty.
    return !TextUtils.isEmpty(PrefsStore.getInstance().email) && !TextUtils.isEmpty(extraValue)
}

fun isAdFree(): Boolean = PrefsStore.getInstance().isAdEnabled

// 空串或无法解析时返回 -1000
private fun parseCid(str: String): Int {
    return if (TextUtils.isEmpty(str)) -1000 else try {
        str.toInt()
    } catch (_: Exception) {
        -1000
    }
}

/**
 * The spelling callers use: VipUtils.isVipActive() and so on, each the top-level function above.
 */
object VipUtils {
    fun isVipActive() = com.telbenix.mihua.util.isVipActive()
    fun isLoggedIn() = com.telbenix.mihua.util.isLoggedIn()
    fun needsVipToPlay(playBean: PlayBean) = com.telbenix.mihua.util.needsVipToPlay(playBean)
}
