package com.telbenix.mihua.search

import androidx.lifecycle.MutableLiveData
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.net.VideoNetViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Exposes the recent search keywords as LiveData and keeps the stored history trimmed, reading
 * both through the searchKeywordsDao of KAppDBNew with RxJava. Every subscription goes into one
 * CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
class SearchDefaultViewModel : VideoNetViewModel() {

    private val disposables = CompositeDisposable()
    val history = MutableLiveData<List<String>>()
    override fun onCleared() {
        if (!disposables.isDisposed) disposables.dispose()
    }

    fun trimSearchHistory() {
        val db = KAppDBNew.instance
        val keywordsDao = db.searchKeywordsDao

        // Counting and trimming both stay on the io scheduler, and any error is dropped by
        // ErrorIgnoringConsumer.
        keywordsDao.count()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                HistoryCountConsumer(db),
                ErrorIgnoringConsumer
            ).let { disposables.add(it) }

    }

    fun loadHistory() {
        // 观察 Flowable 并处理结果
        val db = KAppDBNew.instance
        val keywordsDao = db.searchKeywordsDao

        keywordsDao.getRecentKeywords(10)!! // 获取最近10条记录
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null) history.value = it

            }, {
                history.value = null
            }).let { disposables.add(it) }


    }
}
