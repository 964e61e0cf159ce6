/*
 * Reads all history rows on the subscribing thread and emits them as one list. Each entry's name
 * and cover are filled from videoDao when a matching video exists.
 */
package com.telbenix.mihua.history

import com.telbenix.mihua.db.KAppDBNew
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object HistoryLoader : ObservableOnSubscribe<Any> {
    override fun subscribe(e: ObservableEmitter<Any>) {
        val dao = KAppDBNew.getInstance().historyDao()
        val list = dao.all
        // An empty table is sent as an error so that the activity shows its empty layout.
        if (list.isEmpty())e.onError(Throwable("null"))
        else {
            // Fill in name and cover from the stored video entry
            list.forEach {entity ->
                val video = KAppDBNew.getInstance().videoDao().findByVodId(entity.vod_id)
                video?.let {
                    entity.vod_name = it.vod_name
                    entity.vod_pic = it.vod_pic
                }
            }
            e.onNext(list)
        }
    }

}
