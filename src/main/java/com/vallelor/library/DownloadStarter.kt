/*
 * Turns a DownloadHelper into a queued download. Construction starts preparation with this object
 * as listener, and the helper later calls onPrepared or onPrepareError. If the content has no
 * periods, no track info, or no video, audio or text renderer, startDownload queues the whole
 * stream. Otherwise onPrepared rebuilds the track selections for every period before queuing. The
 * helper is then released and the optional DownloadCallback is told the outcome.
 */
package com.vallelor.library

import android.content.Context
import com.vallelor.library.callback.DownloadCallback
import com.vallelor.library.common.CommonNetService
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.Util
import java.io.IOException

class DownloadStarter(private val context: Context, private val downloadHelper: DownloadHelper?, private val name: String, private val callback: DownloadCallback?) : DownloadHelper.Callback {
    /**
     * Filled from period 0 in onPrepared and reused by the selection loop; null until then.
     */
    private var mappedTrackInfo: MappingTrackSelector.MappedTrackInfo? = null
    init {
        // Preparation is asynchronous; with a null helper it never starts, so this class never
        // calls the callback.
        downloadHelper?.prepare(this)
    }
    private fun startDownload() {
        // The name's UTF-8 bytes become the request's custom data, so the name travels with the
        // download.
        val downloadRequest = downloadHelper?.getDownloadRequest(Util.getUtf8Bytes(name))
        // The final true asks DownloadService to start in the foreground; CommonNetService handles
        // the request.
        if (downloadRequest != null) DownloadService.sendAddDownload(context,
            CommonNetService::class.java, downloadRequest, true)
        downloadHelper?.release()
        callback?.onReady()
    }

    /**
     * Preparation failed, so no request is sent; the caller gets onError and the helper is
     * released.
     */
    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        Log.e("NormalDownloadHelper", "Failed to start download", e)
        callback?.onError()
        downloadHelper?.release()
    }

    override fun onPrepared(helper: DownloadHelper) {
        if (helper.periodCount == 0) {
            // This content doesn't have periods.
            Log.d("NormalDownloadHelper", "No periods found. Downloading entire stream1.")
            startDownload()
            return
        }
        // Only period 0 decides whether track selection is attempted; the selection loop below
        // still covers every period.
        mappedTrackInfo = downloadHelper?.getMappedTrackInfo( /* periodIndex= */0)
        if (mappedTrackInfo == null) {
            // This content doesn't have any renderers.
            Log.d("NormalDownloadHelper", "No periods found. Downloading entire stream2.")
            startDownload()
            return
        }

        // Look for a renderer with video, audio or text tracks; otherwise download the entire stream.
        var hasContent = false
        var i = 0
        val count = mappedTrackInfo!!.rendererCount
        // Example: rendererCount 3, renderer 0 has no track groups and renderer 1 is audio; i=0 is
        // skipped, i=1 sets hasContent and the loop stops.
        while (i < count) {
            if (mappedTrackInfo!!.getTrackGroups(i).length != 0) {
                val type = mappedTrackInfo!!.getRendererType(i)
                if (type == C.TRACK_TYPE_VIDEO
                    || type == C.TRACK_TYPE_AUDIO
                    || type == C.TRACK_TYPE_TEXT
                ) {
                    hasContent = true
                    break
                }
            }
            i++
        }
        if (!hasContent) {
            Log.d("NormalDownloadHelper", "No dialog content. Downloading entire stream3.")
            startDownload()
            return
        }
        if (downloadHelper != null && mappedTrackInfo != null) {
            downloadHelper.run {
                for (periodIndex in 0 until periodCount) {
                    // Clearing first drops the selection made during preparation, so only the
                    // selections added below reach the request.
                    clearTrackSelections(periodIndex)
                    for (rendererIndex in 0 until mappedTrackInfo!!.rendererCount) {
                        val trackGroups: TrackGroupArray =
                            mappedTrackInfo!!.getTrackGroups(rendererIndex)
                        val parameters: DefaultTrackSelector.Parameters =
                            DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS
                        val selectionOverride =
                            parameters.getSelectionOverride(rendererIndex, trackGroups)
                        val overrides: List<DefaultTrackSelector.SelectionOverride> =
                            if (selectionOverride != null) listOf(selectionOverride) else emptyList()
                        addTrackSelectionForSingleRenderer(
                            periodIndex, rendererIndex, parameters,
                            overrides
                        )
                    }
                }
                val downloadRequest: DownloadRequest? =
                    getDownloadRequest(Util.getUtf8Bytes(name))
                when {
                    downloadRequest == null -> {
                        release()
                    }
                    // With no stream keys nothing is queued; the helper is just released and
                    // onReady still follows.
                    downloadRequest.streamKeys.isEmpty() -> {
                        release()
                    }
                    else -> {
                        DownloadService.sendAddDownload(
                            context, CommonNetService::class.java,
                            downloadRequest, true
                        )
                        release()
                    }
                }
            }
        } else {
            callback?.onError()
            downloadHelper?.release()
        }
        callback?.onReady()
    }
}
