/*
 * Hosts a video player and its controls. The two-argument constructor stacks an ExoVideoView
 * beneath a VideoControllerView and wires player events to bridge classes that call back into this
 * view. playVideoAt and playVideoWithClarity record the URL, zero the controller's progress and
 * hand the URL to the player. The nested ProgressHandler polls the player once a second on the
 * main looper to push position and duration into the controller, and separately hides the controls
 * three seconds after it is asked. Stop, release and completion all clear the URL and paused flag
 * and detach polling through clearRef.
 */
package com.net.jzplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.net.jzplayer.binding.ViewVideoPlayerBindingBase
import com.net.jzplayer.api.VideoPlayer
import com.net.jzplayer.api.PlayerControls
import com.net.jzplayer.cast.TvCastListener
import java.lang.ref.WeakReference

/**
 * Runnable is implemented with an empty run, so posting this view as a task does nothing.
 */
class PlayVideoView : RelativeLayout,
    Runnable {
    /**
     * Only the two play methods set this, and clearVideoState nulls it; resumePlayback does
     * nothing while it is null or empty.
     */
    private var videoUrl: String? = null

    private var tvCastListener: TvCastListener? = null
    /**
     * This is created lazily by getProgressHandler, which also rebinds it after clearRef has
     * detached it; release drops it.
     */
    private var progressHandler: ProgressHandler? = null
    /**
     * pauseVideo sets this, and resumePlayback and clearVideoState reset it; while it is true,
     * PlayerPreparedListener does not signal ready-to-play.
     */
    private var paused = false
    /**
     * While this is true, finishing preparation does not signal ready-to-play.
     */
    private var showingAd = false
    private lateinit var videoPlayerBinding: ViewVideoPlayerBindingBase
    private var  controller:PlayerControls?=null
    private var  player:VideoPlayer?=null

    interface OnVideoCompleteListener {
        /**
         * Returning true suppresses the default back handling in PlayerCompleteListener; returning
         * false lets handleBack run.
         */
        fun onVideoComplete(): Boolean
    }

    interface OnVideoPrepareStopListener {
        /**
         * Receives the player position, or 0 without a player, just before playback state is torn
         * down.
         */
        fun onPrepareStop(pos: Long)
    }

    interface OnVideoPreparedListener {
        fun onPrepared()
    }

    interface OnVideoErrorListener {
        fun onError(errorCode: Int)
    }

    interface OnBufferingListener {
        fun onBuffering(isBuffering: Boolean)
    }

    interface OnVideoReadyToPlayListener {
        fun onReadyToPlay()
    }

    var onVideoPrepareStopListener: OnVideoPrepareStopListener? = null
    var onVideoPreparedListener: OnVideoPreparedListener? = null
    var onVideoCompleteListener: OnVideoCompleteListener? = null
    var onVideoReadyToPlayListener: OnVideoReadyToPlayListener? = null

    var onBufferingListener: OnBufferingListener? = null
    var onVideoErrorListener: OnVideoErrorListener? = null

    interface OnVideoAdClosedListener

    var onVideoAdClosedListener: OnVideoAdClosedListener? = null

    /**
     * This constructor builds no layout, controller or player; those nullable fields stay null, so
     * the playback methods skip their safe calls.
     */
    constructor(context: Context) : super(context, null)


    fun setPause(pause: Boolean) {
        paused = pause
    }

    fun isPaused(): Boolean {
          return paused
    }

    fun setShowingAd(showingAd: Boolean) {
        this.showingAd = showingAd
    }

    fun isShowingAd(): Boolean {
        return showingAd
    }


    interface ShareTvListener {
        fun onTvConnected()
        fun onTvDisconnected()
        fun onTvRefresh()
        fun seekTo(progress: Int)
    }



    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
       videoPlayerBinding= DataBindingUtil.inflate<ViewVideoPlayerBindingBase>(
            LayoutInflater.from(context),
            R.layout.view_video_player,
            this,
            true
        )

        //这里先加入controller
        val controllerView=VideoControllerView(context, attrs)
        controller=controllerView
        videoPlayerBinding.videoPlayerContainer.addView(controllerView)


        //这里可以修改SDK为ExoPlayer
        val playerView=ExoVideoView(context, attrs)
       player=playerView
        // Index 0 puts the player beneath the controller, which was added first, so the controls
        // draw on top of the video.
        videoPlayerBinding.videoPlayerContainer.addView(playerView, 0)

        controller?.showVideoCover()
        controller?.setPlayer(player)

        // Each bridge gets this view and calls back through getController, getPlayer and
        // getProgressHandler.
        player?.setOnPreparedListener(PlayerPreparedListener(this))
        player?.setOnCompleteListener(PlayerCompleteListener(this))

        player?.setOnErrorListener(ErrorListenerBridge(this))
        player?.setOnBufferingListener(BufferingListenerBridge(this))
        player?.setOnClarityChangedListener(ClarityListenerBridge(this))

        controller?.setSendHandlerMsgListener(MessageHandler(this))
    }

    // Accessors used by the player listener classes
    internal fun getController(): PlayerControls? = controller

    internal fun getPlayer(): VideoPlayer? = player

    // The reason is informational only
    internal fun startPlaybackIfReady(reason: String) = notifyReadyToPlay()

    fun release() {
        // This runs while player and controller are still set, so the position is reported and
        // polling detached; nulling them first would make these steps no-ops.
        hidePlaybackViews()
        player?.prepare()
        // Only these four listeners are dropped; the error, ready-to-play and ad-closed listeners
        // stay attached.
        onBufferingListener = null
        onVideoPreparedListener = null
        onVideoPrepareStopListener = null
        onVideoCompleteListener = null

        // After this, getProgressHandler creates a new handler bound to this view.
        progressHandler = null
        controller = null
        player = null
        clearVideoState()
    }



    fun playVideoAt(url: String?,title:String?, seekTimeMs: Long) {
        // A null or empty URL returns at once and leaves all state untouched.
        if (TextUtils.isEmpty(url)) {
            return
        }
        videoUrl = url
        controller?.setDuration(0)
        controller?.setProgress(0)
        controller?.hideControls()
        // The seek is issued before setUrl, and ready-to-play is signalled before the title is set
        // and the controller is reset.
        player?.seekTo(seekTimeMs)
        player?.setUrl(url!!)
        notifyReadyToPlay()
        controller?.setTitle(title.orEmpty())
        controller?.reset()
    }

    //开始视频切换开始播放
    fun playVideoWithClarity(url: String?,title:String?, seekTimeMs: Long,position: Int) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        (controller as VideoControllerView?)?.setThrowPosition(position)
        // This differs from playVideoAt only in passing position to the controller first and in
        // calling play instead of setUrl.
        videoUrl = url
        controller?.setDuration(0)
        controller?.setProgress(0)
        controller?.hideControls()
        player?.seekTo(seekTimeMs)
        //开始播放视频
        player?.play(url!!)
        notifyReadyToPlay()
        controller?.setTitle(title.orEmpty())
        controller?.reset()
    }

    private fun hidePlaybackViews() {
        try {
            // This defaults to 0 when there is no player, so the stop listener always gets a
            // value.
            val position = player?.currentPosition ?: 0L
            onVideoPrepareStopListener?.onPrepareStop(position)
            // clearRef acts only when the player reports ready; otherwise any queued poll stays in
            // place.
            getProgressHandler()?.clearRef()
            clearVideoState()
            controller?.setDuration(0)
            controller?.setProgress(0)
            controller?.hideControls()
            controller?.showLoading(false)
            videoPlayerBinding.adRoot?.visibility = View.GONE
            videoPlayerBinding.adLoading?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun clearVideoState() {
        videoUrl = null

        paused = false
    }

    override fun run() {

    }



    fun stop() {
        hidePlaybackViews()
        player?.stop(true)
    }


    fun resumePlayback() {
        // After stop, release or completion the URL is null, so this returns without resuming.
        if (videoUrl.isNullOrEmpty()) {
            return
        }
        paused = false
        controller?.setPlaying(true)
        // Passing false sends the first poll at once instead of after one second.
        getProgressHandler()?.startProgressUpdates(false)
    }

    //如果点击了投屏，见面要隐藏
    fun exitFullscreen(message: String?, detail: String?) {
        (controller as VideoControllerView?)?.exitFullscreen()
    }

    fun quitFullScreen() {
        controller?.setScreenStatus(1)
    }

    fun enterThrowMode(deviceName: String?) {
        (controller as? VideoControllerView)?.showThrowing(deviceName)
    }

    fun setTvCastListener(listener: TvCastListener?) {
        tvCastListener = listener
    }

    fun getTvCastListener(): TvCastListener? {
        return tvCastListener
    }




    //切换播放暂停
    fun togglePlayPause() {
        (controller as? VideoControllerView)?.also {
            if (it.isLocked()) {
                it.toggleLock()
            }
            it.updateControlsVisibility()
        }
    }

    fun setControllerVisible() {
        controller?.setPlaying(true)
        // This matches resumePlayback but skips the URL check and leaves paused unchanged.
        getProgressHandler().startProgressUpdates(false)
    }

    fun setCastState(state: Int) {
        (controller as VideoControllerView?)?.also {
                it.updateThrowPlayIcon(state)
        }
    }

    internal fun getProgressHandler(): ProgressHandler {
        if (progressHandler == null) {
            progressHandler = ProgressHandler()
            progressHandler!!.bindView(this)
        } else if (progressHandler!!.getViewRef() == null) {
            progressHandler!!.bindView(this)
        }

        return progressHandler!!
    }
    fun updateCastProgress(position: Long, duration: Long) {
        (controller as VideoControllerView?)?.updateThrowProgress(position,duration)
    }

    fun handleBack(): Boolean {
        // Returns true only when the caller should do its own back action. A locked controller
        // swallows the press, and in fullscreen the press leaves fullscreen.
        val isFullScreen = controller?.isFullscreen() ?: false
        if (controller?.isLocked() == true) {
            return false
        }
        if (isFullScreen) {
            controller?.toggleFullscreen()
            return false
        }
        return true
    }



    fun setMoreClickListener(listener: MoreClickListener) {
        (controller as VideoControllerView?)?.also {
            it.moreClickListener=listener
        }
    }


    interface MoreClickListener {
        fun onDownloadClick(position: Int)
        fun onShareClick()
        fun onPreviousClick()
        fun onNextClick()
    }



    fun setShareTvListener(listener: ShareTvListener) {
        (controller as? VideoControllerView)?.also {
            it.setShareTvListener(listener)
        }
    }

    fun pauseAndHide() {
        (controller as? VideoControllerView)?.also {
            it.toggleLock()
            it.hideControls()
        }
    }


    fun pauseVideo() {
        controller?.also {
            it.setPlaying(false)
        }
        paused = true
        // Detaching polling stops the one-second loop from pushing new progress into the paused
        // controller.
        getProgressHandler()?.clearRef()
    }

    val currentProgress: Long
        get() {
        // This is 0 when no player is attached.
        val currentPosition = player?.currentPosition?.let { it } ?: 0L

            return currentPosition
        }


    /**
     * Message 0 is the one-second progress poll and message 1 hides the controls. The view is held
     * weakly, so queued messages do not keep it reachable.
     */
    class ProgressHandler : Handler(Looper.getMainLooper()) {

        private var playVideoViewWeak: java.lang.ref.WeakReference<PlayVideoView>? = null
        private var lastPosition: Long = 0
        /**
         * The duration is read from the player only while this is 0 or less, then kept until
         * clearRef resets it.
         */
        private var lastDuration: Long = 0

        fun bindView(view: PlayVideoView) {
            playVideoViewWeak = java.lang.ref.WeakReference(view)
        }

        fun getViewRef(): java.lang.ref.WeakReference<PlayVideoView>? {
            return playVideoViewWeak
        }

        fun clearRef() {
            // Nothing is cleared unless the view and the player both exist and the player is
            // ready.
            playVideoViewWeak?.get()?.let { videoPlayer ->
                videoPlayer.player?.let { it ->
                    if (!it.isReady())
                        return
                    removeMessages(0)
                    playVideoViewWeak?.clear()
                    playVideoViewWeak = null
                    lastPosition = 0
                    lastDuration = 0
                }
            }
        }

        fun startProgressUpdates(delayed: Boolean) {
            playVideoViewWeak?.get()?.let { videoPlayer ->
                videoPlayer.player?.let { player->
                    if (!player.isReady())
                        return

                    // Removing pending polls first keeps a single chain, so repeated calls do not
                    // multiply the ticks.
                    removeMessages(0)
                    if (delayed) {
                        sendEmptyMessageDelayed(0, 1000L)
                    } else {
                        sendEmptyMessage(0)
                    }
                }
            }

        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            msg ?: return
            playVideoViewWeak?.get()?.let { videoPlayer ->
                videoPlayer.player?.let { player->
                    val controller = videoPlayer.controller

                    when (msg.what) {
                        0 -> {
                            lastPosition = player.currentPosition
                            if (lastDuration <= 0) {
                                lastDuration = player.duration
                            }
                            // Example: a first tick at position 0 with duration 120000 caches the
                            // duration but pushes nothing; a later tick at 5000 sets progress to
                            // 5000 of 120000.
                            if (lastPosition > 0 && lastDuration > 0) {
                                controller?.setProgress(lastPosition)
                                controller?.setDuration(lastDuration)
                            }
                            // The poll re-arms itself for one second later. The loop ends when
                            // clearRef removes it, when the player is not ready, or when the view
                            // or player is gone.
                            startProgressUpdates(true)
                        }
                        1 -> {
                            controller?.hideControls()
                        }
                    }
                }
            }

        }

        /**
         * Each call restarts the three-second hide countdown, and only when a controller exists.
         */
        fun scheduleControllerHide() {
            playVideoViewWeak?.get()?.let { videoPlayer ->
                videoPlayer.controller?.let {
                removeMessages(1)
                sendEmptyMessageDelayed(1, 3000L)
                }
            }

        }
    }

    private fun notifyReadyToPlay() {
        onVideoReadyToPlayListener?.onReadyToPlay()
    }


}
