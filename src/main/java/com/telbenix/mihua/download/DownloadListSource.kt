package com.telbenix.mihua.download

import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class DownloadListSource<T>(val activity: DownloadFinishActivityf): ObservableOnSubscribe<ArrayList<DownloadEntity>> {

    override fun subscribe(it: ObservableEmitter<ArrayList<DownloadEntity>>) {
        val dao = DownloadDb.getInstance().dao()
        // Queries with the fixed key "source_ok" and the activity's video id, then calls onNext
        // once.
        it.onNext(dao.getFinishedByWebUrlAndVideoId("source_ok", activity.videoId) as ArrayList<DownloadEntity>)
    }
}
