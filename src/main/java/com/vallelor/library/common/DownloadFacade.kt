package com.vallelor.library.common

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.vallelor.library.DownloadStarter
import com.vallelor.library.callback.DownloadCallback

/**
 * DownloadRegistry's download facade. parseDownload builds a DownloadHelper for the address (the
 * media type follows the address: progressive, HLS, DASH or SmoothStreaming) and hands it to a
 * DownloadStarter, which prepares it and queues the request with CommonNetService. The request id
 * is the address, the key of the downloadVideo row.
 */
class DownloadFacade(private val context: Context, private val dataSourceFactory: DataSource.Factory) {

    fun parseDownload(name: String?, url: String, callback: DownloadCallback?) {
        val helper = DownloadHelper.forMediaItem(context, MediaItem.fromUri(url), DefaultRenderersFactory(context), dataSourceFactory)
        DownloadStarter(context, helper, name.orEmpty(), callback)
    }
}
