/*
 * Emits the download database's unfinished entries once per subscription; the cast requires the
 * DAO result to be an ArrayList.
 */
package com.telbenix.mihua.download

import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object DownloadLoader : ObservableOnSubscribe<ArrayList<DownloadEntity>> {
    override fun subscribe(it: ObservableEmitter<ArrayList<DownloadEntity>>) {
        val dao = DownloadDb.getInstance().dao()
        it.onNext(dao.unfinished as ArrayList<DownloadEntity>)
    }
}
