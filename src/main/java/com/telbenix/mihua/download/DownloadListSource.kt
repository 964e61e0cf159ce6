package com.telbenix.mihua.download

import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.db.download.DownloadVideoDaoImpl
import f.a.p
import f.a.q

class DownloadListSource<T>(val activity: DownloadFinishActivityf): q<ArrayList<DownloadEntity>> {

    override fun a(it: p<ArrayList<DownloadEntity>>) {
        val dao = DownloadDb.getInstance().downloadVideoDao()
        // Queries with the fixed key "source_ok" and the activity's video id, then calls onNext
        // once.
        it.onNext((dao as DownloadVideoDaoImpl).getFinishedByWebUrlAndVideoId("source_ok", activity.getVideoId()) as ArrayList<DownloadEntity>)
    }
}
