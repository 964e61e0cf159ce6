package com.telbenix.mihua.download

import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.db.download.DownloadVideoDaoImpl
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object DownloadLoader : ObservableOnSubscribe<ArrayList<DownloadEntity>> {
    /**
     * Emits one list of unfinished downloads. The casts throw if the DAO or the list has another
     * type.
     */
    override fun subscribe(it: ObservableEmitter<ArrayList<DownloadEntity>>) {
        val dao = DownloadDb.getInstance().download
        it.onNext((dao as DownloadVideoDaoImpl).unfinished as ArrayList<DownloadEntity>)
    }
}
