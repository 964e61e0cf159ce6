package com.telbenix.mihua.download

import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class DownloadListSource<T>(val fragment: DownloadFinishActivityf): ObservableOnSubscribe<ArrayList<DownloadEntity>> {

    override fun subscribe(it: ObservableEmitter<ArrayList<DownloadEntity>>) {
        val dao = DownloadDb.getInstance().dao()
        // Queries with the fixed key "source_ok" and the fragment's video id, then calls onNext
        // once.
        it.onNext(dao.getFinishedByWebUrlAndVideoId("source_ok", fragment.videoId) as ArrayList<DownloadEntity>)
    }
}
