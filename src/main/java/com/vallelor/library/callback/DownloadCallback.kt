/*
 * Contract DownloadStarter reports through: onReady after a start attempt, onError on failure.
 */
package com.vallelor.library.callback

interface DownloadCallback {
    fun onReady()
    fun onError()
}
