/*
 * Pushes a single Boolean into an RxJava stream on each subscription, read from the shared
 * download manager's current list, and calls neither onComplete nor onError.
 */
package com.telbenix.mihua

import com.vallelor.library.common.DownloadRegistry
import com.google.android.exoplayer2.offline.Download
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

// Emits whether any download is queued, running or restarting
internal object DownloadStateChecker : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val currentDownloads = DownloadRegistry.getDownloadManager().currentDownloads
        // An empty list gives false at once; the disposed check keeps a value from going to a
        // subscriber that has already left.
        if (currentDownloads.isEmpty()) {
            if (!emitter.isDisposed) {
                emitter.onNext(false)
            }
            return
        }

        // Any other state, such as completed, failed or stopped, counts as not running.
        val isTaskRunning = currentDownloads.any {
            val state = it.state
            state == Download.STATE_QUEUED || state == Download.STATE_DOWNLOADING || state == Download.STATE_RESTARTING
        }

        if (!emitter.isDisposed) {
            emitter.onNext(isTaskRunning)
        }
    }
}
