/*
 * Rx consumer that passes each emitted value, cast to ArrayList<DownloadEntity>, to the fragment's
 * initList.
 */
package com.telbenix.mihua.download

import com.vallelor.library.db.entity.DownloadEntity
import io.reactivex.functions.Consumer

class DownloadListConsumer<T>(val fragment: DownloadFinishActivityf): Consumer<T> {
    override fun accept(t: T) {
        fragment.initList(t as ArrayList<DownloadEntity>)
    }
}
