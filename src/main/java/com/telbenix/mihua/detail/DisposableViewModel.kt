package com.telbenix.mihua.detail

import com.telbenix.mihua.net.VideoNetViewModel
import io.reactivex.disposables.CompositeDisposable

class DisposableViewModel : VideoNetViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
    }

}
