package com.telbenix.mihua.download

import com.vallelor.library.db.entity.DownloadEntity
import io.reactivex.functions.Consumer

class DownloadListConsumer<T>(val activity: DownloadFinishActivityf): Consumer<T> {
    override fun accept(t: T) {
        // Each value is cast to a DownloadEntity list; any other T throws ClassCastException.
        activity.initList(t as ArrayList<DownloadEntity>)
    }
}
