/*
 * View model for the detail screen that loads a video's detail and sends episode feedback through
 * the inherited VideoNetViewModel helpers, wrapping the caller's callbacks in small function
 * classes.
 */
package com.telbenix.mihua.detail

import androidx.lifecycle.viewModelScope
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.net.VideoNetViewModel
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class DisposableViewModel : VideoNetViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Disposes the composite when the view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    fun requestVideoDetail(
        vid: Int,
        startRequest: () -> Unit,
        endRequest: () -> Unit,
        success: (VideoEntity) -> Unit,
        fail: (String?) -> Unit
    ) {
        // The lookup runs in viewModelScope, so clearing the view model cancels it.
        viewModelScope.launch { checkLocalBean(vid, startRequest, endRequest, success, fail) }
    }

    /**
     * POST feedback3 for the episode title.
     */
    fun submitFeedback(title: String, success: () -> Unit, fail: (String?) -> Unit) {
        // The request step builds and sends the map; the success step ignores the response body
        // and calls success; failures reach fail with the message unchanged.
        doHttp({ FeedbackRequestLambda(title)() }, { FeedbackSuccessLambda(success)(it) }, ForwardFailureLambda(fail))
    }

}
