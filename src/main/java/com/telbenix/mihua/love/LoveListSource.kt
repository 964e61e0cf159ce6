/*
 * Reads all favourites for LoveActivity and copies vod_name and vod_pic from the matching video
 * row into each entry when that row exists.
 */
package com.telbenix.mihua.love

import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.db.KAppDBNew
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class LoveListSource : ObservableOnSubscribe<List<KLoveEntity>> {
    override fun subscribe(it: ObservableEmitter<List<KLoveEntity>>) {
        val all = KAppDBNew.getInstance().loveDao().getAll()
        if (all.isEmpty()) {
            // An empty table is reported as an error rather than an empty list, so
            // LoveErrorConsumer shows the empty view and no adapter is built.
            it.onError(Throwable("null"))
        } else {
            for (kLoveEntity in all) {
                val byVodId = KAppDBNew.getInstance().videoDao().findByVodId(kLoveEntity.vod_id)
                if (byVodId != null) {
                    kLoveEntity.vod_name = byVodId.vod_name
                    kLoveEntity.vod_pic = byVodId.vod_pic
                }
            }
            // Emits the whole list once and never calls onComplete.
            it.onNext(all)
        }
    }
}
