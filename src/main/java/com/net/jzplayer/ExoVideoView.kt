/*
 * Wraps an ExoPlayer SimpleExoPlayer in a view that inflates the ui_exoplayer layout and hides the
 * player view's built-in controller. setUrl or play builds the player lazily through initPlayer,
 * picks a media source from the URL's inferred type and prepares it paused; start, pause, seekTo
 * and setSpeed then drive it. The inner PlayerEventListener turns player state changes into the
 * prepared, complete, buffering, error and clarity callbacks and keeps the prepared flag in step.
 * Window index and position are saved on end, on an error discontinuity and before release, so the
 * next load seeks back to them. Video track data gathered by updateTrackInfo is what setClarity
 * uses to force a quality.
 */
package com.net.jzplayer

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import androidx.databinding.DataBindingUtil
import com.vallelor.library.common.DownloadRegistry
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.net.jzplayer.binding.UiExoplayerBindingBase
import com.net.jzplayer.api.BufferingListener
import com.net.jzplayer.api.ClarityChangedListener
import com.net.jzplayer.api.CompleteListener
import com.net.jzplayer.api.ErrorListener
import com.net.jzplayer.api.PreparedListener
import com.net.jzplayer.player.BaseVideoView
import com.net.jzplayer.utils.CacheHolder
import kotlin.math.max

class ExoVideoView(
    context: Context,
    attr: AttributeSet?
) : BaseVideoView(context, attr) {

    private val binding =
        DataBindingUtil.inflate<UiExoplayerBindingBase>(LayoutInflater.from(context), R.layout.ui_exoplayer, this, true)

    /**
     * Callbacks stored by the setOn...Listener methods; each may stay null, and every call site
     * uses a safe call so an unset listener is skipped.
     */
    private var preparedListener: PreparedListener? = null
    private var completeListener: CompleteListener? = null
    private var bufferingListener: BufferingListener? = null
    private var errorListener: ErrorListener? = null
    private var clarityListener: ClarityChangedListener? = null

    /**
     * True from the first STATE_READY after a load until the next load, stop or end; it gates
     * onPlayerReady so onPrepared fires once per load, and isReady reports it.
     */
    private var prepared = false

    /**
     * Created once by initPlayer and released only in prepare, which also nulls it so the next
     * load builds a new player.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Built alongside the player in initPlayer; play uses it for every non-RTMP source, and while
     * it is null play prepares nothing.
     */
    private var cacheFactory: CacheDataSourceFactory? = null

    /**
     * Saved resume point: savePlaybackState fills both, seekTo sets position, and resetState puts
     * windowIndex back to 0 but leaves position, so a later load still seeks to it.
     */
    private var windowIndex = 0
    private var position = 0L


    override fun isReady(): Boolean {
        return prepared
    }

    /**
     * Tears the player down: stops with reset, saves the resume point, releases the player and
     * drops it with its selector, so the next setUrl or play builds a fresh one through
     * initPlayer.
     */
    override fun prepare() {
        stop(true)
        player?.let {
            trackSelector?.parameters
            savePlaybackState()
            it.release()
            player = null
            trackSelector = null
            prepared = false
        }
        // Runs even when no player exists, so track state and window index are cleared in every
        // case.
        resetState()
    }

    /**
     * Loads a URL paused through the DownloadRegistry data source factory; an empty URL is ignored
     * and a type outside DASH, SmoothStreaming, HLS and other progressive throws
     * IllegalStateException. Unlike play, it has no RTMP branch and does not use the cache
     * factory.
     */
    override fun setUrl(url: String) {
        if (TextUtils.isEmpty(url))
            return
        prepared = false
        initPlayer()
        trackInfoList?.clear()
        val uri = Uri.parse(url)
        val dataSourceFactory = DownloadRegistry.createDataSourceFactory()
        val mediaSource: BaseMediaSource =
            when (val type = Util.inferContentType(uri, null)) {
                C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
                else -> {
                    throw IllegalStateException("Unsupported type: $type")
                }
            }

        // windowIndex is 0 after resetState, so this is true unless the saved index equals
        // C.INDEX_UNSET; prepare is then told not to reset the position, which keeps the seek
        // below.
        val haveStartPosition: Boolean = windowIndex != C.INDEX_UNSET
        // Only a positive saved position is applied, e.g. 30000 resumes 30 s in, while 0 starts
        // from the beginning.
        if (position > 0) {
            seekTo(position)
        }
        // Prepared paused: playback begins only when start sets playWhenReady, and readiness
        // arrives through onPlayerReady.
        player?.playWhenReady = false
        player?.prepare(mediaSource, !haveStartPosition, true)
    }

    override val bufferedPercentage: Int
        get() = player?.bufferedPercentage ?: 0

    override val bufferedPosition: Long
        get() = player?.bufferedPosition ?: 0L

    /**
     * Content position and duration leave out any ad playback; both read 0 while no player exists.
     */
    override val currentPosition: Long
        get() = player?.contentPosition ?: 0L

    override val duration: Long
        get() = player?.contentDuration ?: 0L

    /**
     * Quality label of the current video track as computed by formatQuality, or null when no video
     * renderer has a selection.
     */
    val videoTrackQuality: String?
        get() {
            val trackSelection = getCurrentVideoTrackSelection()
            return if (trackSelection != null) formatQuality(trackSelection.selectedFormat) else null
        }

    override fun pause() {
        player?.playWhenReady = false
    }

    /**
     * Same flow as setUrl but through the cached data source factory, with RTMP URLs sent through
     * RtmpDataSourceFactory and any other type played as progressive instead of throwing.
     */
    override fun play(url: String) {
        if (TextUtils.isEmpty(url))
            return
        prepared = false
        initPlayer()
        trackInfoList?.clear()


        val uri = Uri.parse(url)
        // -1 marks an RTMP stream (4 is C.TYPE_OTHER, the progressive type)
        val type = if (uri.toString().startsWith("rtmp://", ignoreCase = true)) -1 else Util.inferContentType(uri, null)
        val mediaSource: BaseMediaSource? = cacheFactory?.let { factory ->
            when (type) {
                C.TYPE_DASH -> DashMediaSource.Factory(factory)
                    .createMediaSource(uri)
                C.TYPE_SS -> SsMediaSource.Factory(factory)
                    .createMediaSource(uri)
                C.TYPE_HLS -> HlsMediaSource.Factory(factory)
                    .createMediaSource(uri)
                -1 -> ProgressiveMediaSource.Factory(RtmpDataSourceFactory())
                    .createMediaSource(uri)
                else -> ProgressiveMediaSource.Factory(factory)
                    .createMediaSource(uri)
            }
        }

        // Nothing is prepared when cacheFactory is null, leaving the player built but idle.
        mediaSource?.let {
            val haveStartPosition: Boolean = windowIndex != C.INDEX_UNSET
            if (position > 0) {
                seekTo(position)
            }

            player?.playWhenReady = false

            player?.prepare(mediaSource, !haveStartPosition, true)
        }
    }

    override fun retry() {
        player?.retry()
    }

    /**
     * Stores the position even without a player so the next setUrl or play applies it; the player
     * only seeks when the saved window index is set.
     */
    override fun seekTo(pos: Long) {
        position = pos
        if (windowIndex != C.INDEX_UNSET) {
            player?.seekTo(windowIndex, position)
        }
    }

    /**
     * Forces one video track from an entry built by updateTrackInfo, whose width holds the track
     * group index and height the track index within that group.
     */
    override fun setClarity(index: Int) {
        // An index past the end, or any non-negative index when the list is empty or null (size
        // taken as 0), returns without changing the selection; e.g. index 2 with two entries is
        // ignored.
        if (trackInfoList?.isEmpty() == true || index >= (trackInfoList?.size ?: 0))
            return
        val resolution = trackInfoList?.get(index)
        // Example: an entry with width 0 and height 3 builds an override that picks track 3 of
        // group 0.
        selectionOverride = DefaultTrackSelector.SelectionOverride(
            resolution?.width ?: 0,
            *intArrayOf(resolution!!.height)
        )

        val builder: DefaultTrackSelector.ParametersBuilder? =
            trackSelector?.buildUponParameters()

        // Keeps the renderer's enabled state as updateTrackInfo read it.
        builder?.setRendererDisabled(rendererIndex, rendererDisabled)

        var override: DefaultTrackSelector.SelectionOverride? = selectionOverride

        // The override needs the track groups recorded by updateTrackInfo; without them no
        // override is set.
        if (override != null) {
            trackGroups?.let { builder?.setSelectionOverride(rendererIndex, it, override) }
        } else {
            builder?.clearSelectionOverrides(rendererIndex)
        }
        // Applying the new parameters makes the selector choose tracks again, which is reported
        // back through onTracksChanged.
        if (builder != null) {
            trackSelector?.setParameters(builder)
        }

    }

    override fun setOnBufferingListener(listener: BufferingListener) {
        bufferingListener = listener
    }

    /**
     * Returns the same list that updateTrackInfo fills, so callers see its later rebuilds and
     * clears.
     */
    override val videoTrackInfoList: java.util.ArrayList<Resolution>?
        get() = trackInfoList

    override fun setOnClarityChangedListener(listener: ClarityChangedListener) {
        clarityListener = listener
    }

    override fun setOnCompleteListener(listener: CompleteListener) {
        completeListener = listener
    }

    override fun setOnErrorListener(listener: ErrorListener) {
        errorListener = listener
    }

    override fun setOnPreparedListener(listener: PreparedListener) {
        preparedListener = listener
    }

    /**
     * Reports the play request rather than actual playback: it stays true while buffering or
     * stalled after start, until pause clears it.
     */
    override fun isPlaying(): Boolean = player?.playWhenReady ?: false

    /**
     * Pitch stays at 1 while the speed changes; any exception from building or applying the
     * parameters is printed and swallowed, leaving the previous speed.
     */
    override fun setSpeed(speed: Float) {
        try {
            if (player != null) {
                val playbackParameters = PlaybackParameters(speed, 1f)
                player?.playbackParameters = playbackParameters;
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun start() {
        player?.playWhenReady = true
    }

    /**
     * Clears prepared before stopping so a later STATE_READY reports readiness again; with reset,
     * the track state and window index are cleared as well.
     */
    override fun stop(reset: Boolean) {
        prepared = false
        if (reset) resetState()
        player?.stop(reset)
    }

    override fun setSurface(surface: Surface?) {

    }

    /**
     * Selectable video tracks, filled by updateTrackInfo and read by setClarity; null until the
     * first video track change after a load.
     */
    private var trackInfoList: ArrayList<Resolution>? = null

    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Index of the video renderer, its disabled flag, the current override and its track groups,
     * all captured by updateTrackInfo and applied by setClarity.
     */
    private var rendererIndex = 0
    private var rendererDisabled = false

    private var selectionOverride: DefaultTrackSelector.SelectionOverride? = null
    private var trackGroups: TrackGroupArray? = null

    /**
     * Clears all track state and the window index but not position, so a resume point survives a
     * reset.
     */
    private fun resetState() {
        rendererDisabled = false
        rendererIndex = 0
        selectionOverride = null
        trackGroups = null
        trackInfoList?.clear()
        trackInfoList = null
        windowIndex = 0
    }

    /**
     * Saves the resume point at the end of playback, so a following play or setUrl seeks to the
     * final position unless seekTo changes it first.
     */
    private fun onPlaybackEnded() {
        prepared = false
        keepScreenOn = false
        trackSelector?.parameters
        savePlaybackState()
        completeListener?.onComplete()
    }

    private fun onPlayerReady() {
        prepared = true
        keepScreenOn = true
        preparedListener?.onPrepared()
    }

    /**
     * stop(false) leaves track state in place, unlike the reset done by prepare.
     */
    private fun onPlaybackError(type: Int) {
        stop(false)
        keepScreenOn = false
        errorListener?.onError(type)
    }

    /**
     * Builds the player only once; later calls do nothing, so the selector, cache factory and
     * listeners serve every load until prepare releases them.
     */
    private fun initPlayer() {
        if (player == null) {
            val cache = CacheHolder.cache
            // Cache writes are split into files of at most 5 * 1024 * 1024 = 5,242,880 bytes.
            val cacheSink = CacheDataSinkFactory(cache, 5 * 1024 * 1024L)
            trackSelector = DefaultTrackSelector(AdaptiveTrackSelection.Factory())
            val loadControl = DefaultLoadControl.Builder().createDefaultLoadControl()
            val renderFactory = DefaultRenderersFactory(context)
            player = SimpleExoPlayer.Builder(context, renderFactory)
                .setTrackSelector(trackSelector!!)
                .setLoadControl(loadControl)
                .build()


            // HTTP source with 8000 ms connect and read timeouts and cross-protocol redirects
            // allowed, wrapped by DefaultDataSourceFactory so non-HTTP URIs are also handled.
            val defaultDataSourceFactory = DefaultDataSourceFactory(
                context, null, DefaultHttpDataSourceFactory(
                    Util.getUserAgent(
                        context,
                        "movies"
                    ),
                    null,
                    8000,
                    8000,
                    true
                )
            )

            // Reads from the cache first and falls back to the network source, writing through the
            // sink; FLAG_BLOCK_ON_CACHE waits when the cached range is locked by another reader,
            // and FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after a cache error.
            cacheFactory = CacheDataSourceFactory(
                cache,
                defaultDataSourceFactory,
                FileDataSource.Factory(),
                cacheSink,
                CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null
            )

            // Player events reach the view only through this listener; EventLogger logs analytics
            // events using the selector's mapped track info.
            player?.addListener(PlayerEventListener())
            player?.addAnalyticsListener(EventLogger(trackSelector))


            // The bound view only renders video, since its built-in controller is hidden.
            binding.exoPlayerView.player = player
            binding.exoPlayerView.useController = false

            player?.playWhenReady = false

            val trackSelectorParameters = DefaultTrackSelector.ParametersBuilder().build()
        }

    }

    /**
     * Position is clamped to 0 or more, e.g. a reported -200 becomes 0.
     */
    private fun savePlaybackState() {
        if (player != null) {
            val mediaPlayback: Boolean? = player?.playWhenReady
            windowIndex = player?.currentWindowIndex ?: 0
            position = max(0L, player?.contentPosition ?: 0L)
        }
    }

    /**
     * Reads the selector's mapped tracks for the first renderer of video type and records its
     * index, track groups, disabled flag and current override, then lists one Resolution per
     * format; it does nothing before tracks are mapped.
     */
    private fun updateTrackInfo() {
        val trackInfo: MappingTrackSelector.MappedTrackInfo? = trackSelector?.currentMappedTrackInfo
        if (trackInfo != null) {
            for (i in 0 until trackInfo.rendererCount) {
                if (player?.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                    rendererIndex = i
                    trackGroups = trackInfo.getTrackGroups(i)
                    val trackSelectorParameters: DefaultTrackSelector.Parameters? =
                        trackSelector?.parameters
                    rendererDisabled = trackSelectorParameters?.getRendererDisabled(rendererIndex) ?:false

                    trackGroups?.let {
                        selectionOverride = trackSelectorParameters?.getSelectionOverride(rendererIndex, it)
                    }
                    val groupCount = trackGroups?.length ?: 0
                    for (j in 0 until groupCount) {
                        val group = trackGroups?.get(j)
                        trackInfoList?.clear()
                        trackInfoList = ArrayList(groupCount)

                        for (k in 0 until (group?.length ?: 0)) {
                            // width stores the group index j and height the track index k, which
                            // setClarity turns back into a SelectionOverride.
                            trackInfoList?.add(Resolution().also {
                                val format: Format = group?.getFormat(k)!!
                                formatQuality(format)
                                it.width = j
                                it.height = k
                            })
                        }

                    }
                    // Only the first video renderer is used.
                    break
                }
            }
        }
    }

    /**
     * Returns the current selection of the first video renderer, or null when there is none, when
     * it is not an ExoTrackSelection, or when the lookup throws.
     */
    private fun getCurrentVideoTrackSelection(): ExoTrackSelection? {
        try {
            val trackCount = player?.rendererCount ?: 0
            for (i in 0 until trackCount) {
                if (player?.getRendererType(i) == C.TRACK_TYPE_VIDEO) {
                    return player?.currentTrackSelections?.get(i) as? ExoTrackSelection
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Translates ExoPlayer callbacks into the view's handlers; overrides that only call super add
     * no behaviour.
     */
    inner class PlayerEventListener : Player.EventListener {
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            super.onPlayerError(error)
            onPlaybackError(error.type)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
            // Readiness is reported once per load because prepared is false only until the first
            // STATE_READY; e.g. after a seek the state goes BUFFERING then READY again without a
            // second onPrepared.
            if (!prepared && Player.STATE_READY == playbackState) {
                onPlayerReady()
            } else if (Player.STATE_ENDED == playbackState) {
                onPlaybackEnded()
            }
            // Sent on every state change, true only in STATE_BUFFERING, so listeners see false
            // again once the state moves to READY, ENDED or IDLE.
            bufferingListener?.onBuffering(Player.STATE_BUFFERING == playbackState)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
            // Saves the resume point only while the player holds an error.
            if (player?.playerError != null) {
                savePlaybackState()
            }
        }

        override fun onTracksChanged(
            trackGroups: TrackGroupArray,
            trackSelections: TrackSelectionArray
        ) {
            super.onTracksChanged(trackGroups, trackSelections)
            // trackSelections is indexed by renderer, so the renderer type at the same index marks
            // a video selection; for each one the track list is rebuilt and the clarity listener
            // notified.
            for (i in 0 until trackSelections.length) {
                val trackSelection: TrackSelection? = trackSelections[i]
                val format: Format? = (trackSelection as? ExoTrackSelection)?.selectedFormat
                if (format != null) {
                    val rendererType: Int? = player?.getRendererType(i)
                    if (rendererType == C.TRACK_TYPE_VIDEO) {
                        updateTrackInfo()
                        val resolution = Resolution()
                        formatQuality(format)
                        clarityListener?.onClarityChanged(resolution)
                    }
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
        }

        override fun onSeekProcessed() {
            super.onSeekProcessed()
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            super.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
        }

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            super.onTimelineChanged(timeline, manifest, reason)
        }
    }

    /**
     * Maps a format's height to a quality label: an unset or 0 height returns "NO_VALUE"; heights
     * up to 360 get the first label, 361–560 the second, 561–720 the third, 721–1440 the fourth,
     * 1441–2160 "2K", and anything taller falls back to the first. E.g. 1080 gives the same label
     * as 1440.
     */
    private fun formatQuality(format: Format): String {
        var videoQuality = if (format.height == Format.NO_VALUE) 0 else format.height
        if (videoQuality == 0)
            return "NO_VALUE"

        return when {
            videoQuality <= 144 || videoQuality <= 240 || videoQuality <= 360 -> {
                "标清"
            }
            videoQuality > 360 && videoQuality <= 480 -> {
                "高清"
            }
            videoQuality > 480 && videoQuality <= 560 -> {
                "高清"
            }
            videoQuality > 560 && videoQuality <= 720 -> {
                "超清"
            }
            videoQuality > 720 && videoQuality <= 1080 -> {
                "蓝光"
            }
            videoQuality > 1080 && videoQuality <= 1440 -> {
                "蓝光"
            }
            videoQuality > 1440 && videoQuality <= 2160 -> {
                "2K"
            }
            else -> "标清"
        }


    }

}
