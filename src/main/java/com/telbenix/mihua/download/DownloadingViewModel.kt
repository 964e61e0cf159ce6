/*
 * Keeps the screen's downloads list. loadDownloads reads unfinished downloads on the IO scheduler
 * and sets the downloads LiveData on the main thread.
 */
package com.telbenix.mihua.download

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallelor.library.db.entity.DownloadEntity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DownloadingViewModel : ViewModel() {
    val downloads = MutableLiveData<ArrayList<DownloadEntity>>()
    private val disposables = CompositeDisposable()

    fun loadDownloads() {
        disposables.add(
            Observable.create(DownloadLoader)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    downloads.value = it
                }
        )
    }

    override fun onCleared() {
        // Disposing here stops a pending load from setting the LiveData after the ViewModel is
        // cleared.
        disposables.clear()
    }
}
