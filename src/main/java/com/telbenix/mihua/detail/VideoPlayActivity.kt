/*
 * Shows one video's details and plays it. The video id from the launch intent is fetched through
 * the view model. Each of its six URL fields is split into an episode list per source, and these
 * lists feed a horizontal source picker and a five-column episode grid. Source and episode taps
 * both end in startPlayback, which plays the URL or, past the limit from getLimitIndex without an
 * active VIP, opens login or a VIP dialog. Watch position goes to the history table on pause and
 * on each cast progress update, and bindVideo reads it back to restore source, episode and
 * position. Lifecycle methods also handle picture-in-picture, a headset and noisy-audio receiver,
 * EventBus subscriptions and one cast controller shared by all instances.
 */
package com.telbenix.mihua.detail

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Rational
import android.view.View
import androidx.collection.ArrayMap
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vallelor.library.callback.CommonDownloadManager
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.base.HeadsetPlugReceiver
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.bean.PlayBean
import com.telbenix.mihua.bean.PlugEvent
import com.telbenix.mihua.bean.PushFinishEvent
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.databinding.ActivityDetailBinding
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.download.DownloadSourceDialog
import com.telbenix.mihua.download.GridSpacingDecoration
import com.telbenix.mihua.download.VideoDesDialogFragment
import com.telbenix.mihua.util.AppShareHelper
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.util.VipUtils
import com.telbenix.mihua.util.getLimitIndex
import com.telbenix.mihua.widget.LoadingProgress
import com.gsh.dialoglibrary.TipsDialog
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.yanbo.lib_screen.entity.RemoteItem
import com.yanbo.lib_screen.manager.ClingManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The route path must match the one launch builds, or navigation finds no target.
 */
@Route(path = "/activity/video_detail")
class VideoPlayActivity : BaseActivity(), View.OnClickListener {
    companion object {
        // Detail screens created and not yet destroyed; the last one to go unregisters the cast helper.
        private var openScreens = 0

        /**
         * handleIntent reads these two extras back under the same keys. An id of 0 leaves the new
         * screen without any request.
         */
        fun launch(videoId: Int, toDownload: Boolean) {
            ARouter.getInstance()
                .build("/activity/video_detail")
                .withInt("video_id_key", videoId)
                .withBoolean("toDownload", toDownload)
                .navigation()
        }
    }

    internal lateinit var binding: ActivityDetailBinding
    /**
     * Episode lists of the sources that parsed to at least one row, in display order.
     * currentSourceIndex and the source adapter's selected position index into this list; they are
     * not the source numbers stored in each PlayBean.
     */
    val playGroups by lazy { ArrayList<ArrayList<PlayBean>>() }
    /**
     * Points at one element of playGroups rather than holding a copy, so clear() on it empties
     * that group's list as well.
     */
    private var currentPlayBeans: ArrayList<PlayBean>? = null
    /**
     * Maps a source number from 1 to 6 to its parsed episodes. parseUrls adds a source only when
     * it yielded at least one episode, and bindVideo reads the map to build playGroups.
     */
    private val sourceMap by lazy { ArrayMap<Int, ArrayList<PlayBean>>() }
    private val viewModel by lazy { getViewModel(DisposableViewModel::class.java) }
    private var videoEntity: VideoEntity? = null
    private val sourceAdapter: SourceAdapter by lazy {
        // An out-of-range index is ignored. currentPlayIndex is kept, so a viewer on episode 3 of
        // one source gets episode 3 of the new source when that source has at least four episodes;
        // otherwise playCurrentSource plays nothing.
        SourceAdapter { index ->
            if (index >= 0 && playGroups.size > index) {
                currentSourceIndex = index
                currentPlayBeans = playGroups[index]
                playCurrentSource()
            }
        }
    }
    /**
     * Index into playGroups, saved to history as sourceIndex and restored by bindVideo.
     */
    private var currentSourceIndex = 0
    /**
     * Index into the current source's episode list. startPlayback reads this field for its limit
     * check, so it has to be set before startPlayback runs.
     */
    internal var currentPlayIndex = 0
    internal val playAdapter: PlaylistAdapter by lazy {
        // Clears every selection flag, marks the tapped episode and plays it from position 0.
        PlaylistAdapter(0) { playBean, playIndex ->
            val data = playAdapter.data
            for (item in data) {
                item.isSelected = false
            }
            playBean.isSelected = true
            // Set before startPlayback because the limit check there uses this field, not the
            // playIndex argument.
            currentPlayIndex = playIndex
            playAdapter.notifyDataSetChanged()
            val selectedPlayBeans = playAdapter.data as ArrayList<PlayBean>
            val name = buildTitle(selectedPlayBeans, playIndex)
            startPlayback(playBean.url, name ?: "", 0L, playIndex)
        }
    }
    /**
     * Tracks whether a favourites row exists for this video. bindVideo sets it from the database
     * and love_iv clicks flip it.
     */
    private var isLoved = false
    private var recommendAdapter: RecommendAdapter? = null
    /**
     * True from onResume until onPause. It gates the source tip and decides, after
     * picture-in-picture closes, whether the screen finishes or sets picExit.
     */
    private var isResumed = false

    /**
     * Taken only from the first intent. bindVideo consumes it once by opening the download dialog.
     */
    private var downloadRequested = false
    /**
     * Set when picture-in-picture closes back into a resumed screen. onDestroy then opens the main
     * route and resets it.
     */
    private var picExit = false

    override fun initView() = Unit

    override fun getLoadingProgress(): LoadingProgress = binding.loadingProgress

    override fun dismissLoading() {
        binding.loadingProgress?.hide()
    }

    override fun showLoading() {
        binding.loadingProgress?.show()
    }

    override fun onBackPressed() {
        // super runs only when handleBack returns true. A false result keeps the activity
        // open.
        if (binding.videoPlayer.handleBack()) {
            super.onBackPressed()
        }
    }

    private var headsetReceiver: HeadsetPlugReceiver? = null
    /**
     * Created in onCreate and handed to the cast controller in onResume, so it must exist before
     * the first onResume.
     */
    private lateinit var castStateListener: CastStateListener

    override fun onClick(v: View?) {
        // The view is dereferenced with !!, so a null view throws. Only the five ids below do
        // anything.
        when (v!!.id) {
            R.id.download_iv -> {
                showDownloadDialog()
            }
            R.id.des_tv -> {
                videoEntity?.let {
                    // An old description dialog is removed in the same transaction that shows the
                    // new one. The back stack entry lets Back dismiss it.
                    val t = supportFragmentManager.beginTransaction()
                    val prev = supportFragmentManager.findFragmentByTag("fragment_des")
                    if (prev != null) {
                        t.remove(prev)
                    }
                    t.addToBackStack(null)
                    VideoDesDialogFragment().apply {
                        arguments = Bundle().apply { putParcelable("video_des", it) }
                    }.show(t, "fragment_des")
                }
            }
            R.id.share_iv -> {
                AppShareHelper.shareApp(this)
            }
            R.id.feedback_iv -> {
                showLoading()
                // The submitted text is the current episode title, or "unknow" when buildTitle
                // gives null.
                var realPlayName = buildTitle(getPlayBeans(), currentPlayIndex)
                if (realPlayName == null) {
                    realPlayName = "unknow"
                }
                viewModel.submitFeedback(
                    realPlayName,
                    FeedbackDialogLambda(this),
                    FeedbackErrorLambda(this)
                )
            }
            R.id.love_iv -> {
                // The icon and flag flip even when videoEntity is null. The favourites row is
                // inserted or deleted only while an entity is loaded.
                if (isLoved) {
                    binding.loveIv.background = resources.getDrawable(R.drawable.collection_icon_normal)
                    isLoved = false
                    videoEntity?.let {
                        KAppDBNew.getInstance().loveDao().delete(it.vod_id)
                    }
                    AppUtils.showToast(getString(R.string.cancel_store))
                } else {
                    binding.loveIv.background = resources.getDrawable(R.drawable.collection_icon_solid)
                    isLoved = true
                    videoEntity?.let {
                        val entity = KLoveEntity()
                        entity.vod_id = it.vod_id
                        val calendar = Calendar.getInstance()
                        // addTime is kept in whole seconds; for example 5999 ms becomes 5.
                        entity.addTime = (calendar.timeInMillis / 1000).toInt()
                        entity.vod_name = it.vod_name
                        entity.vod_pic = it.vod_pic
                        KAppDBNew.getInstance().loveDao().insert(entity)
                    }
                    AppUtils.showToast(getString(R.string.add_store))

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_detail)
        // The source tip is queued four seconds after creation. showSourceTips checks isResumed at
        // that moment, so a backgrounded screen shows nothing.
        binding.scrollView.postDelayed({ showSourceTips() }, 4 * 1000L)
        binding.playlistRv.isFocusableInTouchMode = false
        binding.playlistRv.requestFocus()
        handleIntent(intent, true)
        headsetReceiver = HeadsetPlugReceiver()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.HEADSET_PLUG")
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction("alarm_alert")
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // The same receiver instance is unregistered in onDestroy.
        registerReceiver(headsetReceiver, filter)

        // The counter and the isRegistered check keep CastController subscribed once while any
        // detail screen exists.
        openScreens++
        if (!EventBus.getDefault().isRegistered(CastController.instance)) {
            EventBus.getDefault().register(CastController.instance)
        }
        // Subscribes this screen to PlugEvent, PushFinishEvent and DeviceSelectedEvent on the main
        // thread.
        EventBus.getDefault().register(this)

        // Kept so that onResume hands the shared helper to this screen each time it comes back.
        castStateListener = object : CastStateListener {
            override fun onState(state: Int) {
                binding.videoPlayer.setCastState(state)
            }

            // Each cast progress callback moves the player's cast bar and writes a history row
            // with the current source and episode indexes.
            override fun onProgress(position: Long, duration: Long, durationText: String, positionText: String) {
                binding.videoPlayer.updateCastProgress(position, duration)
                val historyDao = KAppDBNew.getInstance().historyDao()
                videoEntity?.let { vodBean ->
                    val history = KHistoryEntity()
                    history.vod_id = vodBean.vod_id
                    history.watchTime = System.currentTimeMillis()
                    // position is multiplied by 1000 before storing, so 90 becomes 90000.
                    history.progress = position * 1000L
                    history.sourceIndex = currentSourceIndex
                    history.playIndex = currentPlayIndex
                    history.vod_name = vodBean.vod_name
                    history.vod_pic = vodBean.vod_pic
                    historyDao.insert(history)
                }
            }
        }

        // Ads are set up only when the stored flag allows them. startPlayback checks the same flag
        // before showing an interstitial.
        if (PrefsStore.getInstance().isAdEnabled) {
            UnityAds.addListener(UnityListener())
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", false)
        }
    }

    /**
     * All four callbacks do nothing.
     */
    private class UnityListener : IUnityAdsListener {
        override fun onUnityAdsReady(surfacingId: String) = Unit

        override fun onUnityAdsStart(surfacingId: String) = Unit

        override fun onUnityAdsError(error: UnityAds.UnityAdsError, message: String) = Unit

        override fun onUnityAdsFinish(
            surfacingId: String,
            finishState: UnityAds.FinishState
        ) = Unit

    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released before the receiver and the EventBus subscriptions are removed.
        binding.videoPlayer.release()
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver)
        }
        EventBus.getDefault().unregister(this)
        // Pre-decrement: with two screens open, the first to close leaves 1 and CastController
        // stays registered; the second reaches 0 and unregisters it.
        if (--openScreens == 0) {
            EventBus.getDefault().unregister(CastController.instance)
        }
        Log.d("hhhh", "obj=" + "VideoPlayActivityAD onDestroy picExit=$picExit")
        // A screen that came back from picture-in-picture opens the main route when it is
        // destroyed.
        if (picExit) {
            picExit = false
            ARouter.getInstance().build("/activity/main").navigation()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The old lists are emptied, then the new id loads with isFirstRequest false.
        // downloadRequested stays untouched, no recommendations are fetched and no listeners are
        // attached again.
        currentPlayBeans?.clear()
        playGroups.clear()
        handleIntent(intent, false)
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
        // This value is saved below even when it is 0.
        var lastPosition = binding.videoPlayer.currentProgress
        Log.d("hhhh", "obj=" + "VideoPlayActivityAD->,onPause saveHistory progress =" + lastPosition)
        if (lastPosition > 0L) {
            Log.d(
                "hhhh",
                "obj=" + "VideoPlayActivityAD->,onPause saveHistory currentSourceIndex=" + currentSourceIndex + ",currentPlayIndex=" + currentPlayIndex + ",progress=" + lastPosition
            )
        }
        val playIndex = currentPlayIndex
        val sourceIndex = currentSourceIndex
        val vodBean = videoEntity
        // Nothing is saved before a video has loaded. Each pause inserts a fresh row built from
        // the current indexes.
        if (vodBean != null && playIndex >= 0 && sourceIndex >= 0) {
            val vodPlay = KHistoryEntity()
            vodPlay.vod_id = vodBean.vod_id
            vodPlay.watchTime = System.currentTimeMillis()
            vodPlay.progress = lastPosition
            vodPlay.sourceIndex = sourceIndex
            vodPlay.playIndex = playIndex
            vodPlay.vod_name = vodBean.vod_name
            vodPlay.vod_pic = vodBean.vod_pic
            KAppDBNew.getInstance().historyDao().insert(vodPlay)
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        Log.d("hhhh", "obj=" + "VideoPlayActivityAD->isInPictureInPictureMode=" + isInPictureInPictureMode)
        if (isInPictureInPictureMode) {
            binding.videoPlayer.pauseAndHide()
            binding.videoPlayer.resumePlayback()
        } else {
            binding.videoPlayer.togglePlayPause()
            // Leaving picture-in-picture: close when the window was dismissed, otherwise remember it for onDestroy
            val disposable = Flowable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
                Log.d("hhhh", "obj=" + "VideoPlayActivityAD->interval")
                if (!isResumed) {
                    finish()
                } else {
                    picExit = true
                }
            }, {}
            )
            disposable.isDisposed
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlugEvent(event: PlugEvent) {
        // true resumes playback; false, for example on an unplug, pauses it.
        if (event.isInsert) {
            binding.videoPlayer.resumePlayback()
        } else {
            binding.videoPlayer.pauseVideo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPushFinishEvent(event: PushFinishEvent) {
        // Each open detail screen is registered, so one PushFinishEvent closes all of them.
        finish()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        // The shared cast controller reports to whichever detail screen resumed last.
        CastController.instance.listener = castStateListener
        binding.videoPlayer.resumePlayback()
        Log.d("hhhh", "obj=" + "VideoPlayActivityAD->,onResume")
    }

    override fun onStop() {
        super.onStop()
        binding.videoPlayer.pauseVideo()
    }

    override fun onUserLeaveHint() {
        // Leaving enters picture-in-picture only on Android O or later, with the
        // picture-in-picture feature, an active VIP and the stored isPpModel flag. In every other
        // case the video pauses.
        val canAdShow = VipUtils.isVipActive() && PrefsStore.getInstance().isPpModel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
            canAdShow
        ) {
            try {
                // The window keeps a 16:9 shape. If enterPictureInPictureMode throws, the error is
                // only printed and the video keeps its current state.
                val aspectRatio = Rational(16, 9)
                val params =
                    PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .build()
                enterPictureInPictureMode(params)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            binding.videoPlayer.pauseVideo()
        }
    }

    private fun handleIntent(intent: Intent?, isFirstRequest: Boolean) {
        // Only the launching intent can set downloadRequested.
        if (isFirstRequest) downloadRequested = intent?.getBooleanExtra("toDownload", false) == true
        // A missing or zero id returns before any request and leaves the screen as it was.
        val videoId = intent?.getIntExtra("video_id_key", 0) ?: 0
        if (videoId == 0) {
            return
        }
        requestVideo(videoId, isFirstRequest)
    }

    private fun updatePlaylist(playBeans: ArrayList<PlayBean>) {
        // The value from getLimitIndex becomes the adapter's vipStartIndex. startPlayback compares
        // the same value with the episode index.
        val playGroupCount = getLimitIndex(videoEntity, playBeans)
        // Marks the current episode when it exists in this list. An out-of-range index marks
        // nothing.
        if (currentPlayIndex < playBeans.size) {
            val item = playBeans[currentPlayIndex]
            item.isSelected = true
        }
        val recyclerView = binding.playlistRv
        // Layout manager, adapter and spacing are attached once, on the first call, and later
        // calls only swap the list. Adding the decoration on every call would stack the offsets.
        if (recyclerView.adapter == null) {
            binding.playlistRv.layoutManager = GridLayoutManager(this, 5)
            binding.playlistRv.adapter = playAdapter
            binding.playlistRv.addItemDecoration(SpacingDecoration())
        }
        playAdapter.vipStartIndex = playGroupCount
        playAdapter.setList(playBeans)
    }

    internal fun getPlayBeans() = currentPlayBeans ?: ArrayList()

    private fun parseUrls(number: Int, urls: String?) {
        if (TextUtils.isEmpty(urls)) {
            return
        }
        // Episodes are split on CRLF. When that gives a single entry, the text is split again on
        // LF, so both line endings work.
        val playEpisodes = urls!!.split("\r\n")
        val videos: ArrayList<PlayBean>? = if (playEpisodes.isNotEmpty()) {
            val realUrlInfo = if (playEpisodes.size == 1) {
                playEpisodes[0].split("\n")
            } else {
                playEpisodes
            }
            val playBeans = ArrayList<PlayBean>()
            for (i in realUrlInfo.indices) {
                val sourceRow = realUrlInfo[i]
                // A plain "$" delimiter, not a regex. A row must split into exactly two parts:
                // "EP1$u" is kept, while "EP1$a$b" or a blank row is skipped.
                val split = sourceRow.split("$")
                if (split.isNotEmpty() && split.size == 2) {
                    val playBean = PlayBean()
                    playBean.videoSeries = split[0]
                    playBean.url = split[1]
                    playBean.videoName = videoEntity?.vod_name
                    playBean.coverPic = videoEntity?.vod_pic
                    playBean.vod_id = videoEntity?.vod_id ?: 0
                    playBean.vod_cid = videoEntity?.vod_cid ?: 0
                    // Holds the source number passed in (1 to 6), which later labels the source
                    // chip.
                    playBean.sourceIndex = number
                    playBeans.add(playBean)
                }
            }
            playBeans
        } else {
            null
        }
        // A source with no valid row stays out of sourceMap and so never reaches playGroups.
        if (videos != null && videos.size > 0) {
            sourceMap[number] = videos
        }
    }

    private fun requestVideo(vid: Int, isRequestRecommend: Boolean) {
        viewModel.requestVideoDetail(
            vid,
            { showLoading() },
            { dismissLoading() },
            {
                // videoEntity is replaced before bindVideo, which reads it straight away.
                videoEntity = it
                bindVideo(isRequestRecommend)
            },
            {
                // "timeError" shows its own dialog. Any other failure offers to retry the same
                // request.
                if (TextUtils.equals("timeError", it)) {
                    showTimeErrorDialog()
                } else {
                    showDataErrorDialog {
                        // The retry repeats the same id and the same isRequestRecommend flag.
                        requestVideo(vid, isRequestRecommend)
                    }
                }
            })
    }

    private fun bindVideo(isRequestRecommend: Boolean) {
        val vodBean = videoEntity!!
        // Saved history overrides the entity's progress, episode and source, so playback resumes
        // where it stopped.
        val history = KAppDBNew.getInstance().historyDao().getHistory(vodBean.vod_id)
        if (history != null) {
            vodBean.progress = history.progress
            vodBean.playIndex = history.playIndex
            vodBean.sourceIndex = history.sourceIndex
        }
        videoEntity = vodBean
        // Both collections are rebuilt from scratch on every bind.
        playGroups.clear()
        sourceMap.clear()
        if (videoEntity != null) {
            parseUrls(1, videoEntity!!.url1)
            parseUrls(2, videoEntity!!.url2)
            parseUrls(3, videoEntity!!.url3)
            parseUrls(4, videoEntity!!.url4)
            parseUrls(5, videoEntity!!.url5)
            parseUrls(6, videoEntity!!.url6)
            val customSourceOrder = PrefsStore.getInstance().isFirstSourceEnabled()
            // Only source numbers listed in the saved order are used. A parsed source missing from
            // that list never appears. Before any order is saved, sources 1 to 6 are used in turn.
            val sourceOrder = try { PrefsStore.getInstance().getVideoSourceSortIds() } catch (e: Exception) { null }
            for (index in sourceOrder ?: (1..6).toList()) {
                val playBeans = sourceMap[index]
                if (!playBeans.isNullOrEmpty()) {
                    playGroups.add(playBeans)
                }
            }
            // Without a custom order, a source with clearly more episodes goes to the front
            if (!customSourceOrder) {
                if (playGroups.isNotEmpty()) {
                    // A group replaces the current pick only when it has at least three more
                    // episodes. Sizes 10, 12, 14 trace as: 12 is not above 10+2, 14 is, so 14
                    // moves to the front and the order becomes 14, 10, 12.
                    var longest: ArrayList<PlayBean>? = playGroups[0]
                    for (group in playGroups) {
                        if (group.size > longest!!.size + 2) {
                            longest = group
                        }
                    }
                    if (!longest.isNullOrEmpty()) {
                        playGroups.remove(longest)
                        playGroups.add(0, longest!!)
                    }
                }
            }
        }
        // With no playable source, nothing is bound and nothing plays.
        if (playGroups.isNotEmpty()) {
            if (!TextUtils.isEmpty(videoEntity?.vod_actor)) {
                binding.actorTv.text = String.format(
                    App.app.resources.getString(R.string.actor),
                    videoEntity?.vod_actor
                )
            } else {
                binding.actorTv.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(videoEntity?.vod_director)) {
                binding.directorTv.text = String.format(
                    App.app.resources.getString(R.string.direct),
                    videoEntity?.vod_director
                )
            } else {
                binding.directorTv.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(videoEntity?.vod_year)) {
                binding.yearTv.text = String.format(
                    App.app.resources.getString(R.string.year),
                    videoEntity?.vod_year
                )
            } else {
                binding.yearTv.visibility = View.GONE
            }
            if (!TextUtils.isEmpty(videoEntity?.vod_area)) {
                binding.areaTv.text = String.format(
                    App.app.resources.getString(R.string.area),
                    videoEntity?.vod_area
                )
            } else {
                binding.areaTv.visibility = View.GONE
            }
            binding.videoNameTv.text = videoEntity?.vod_name
            // Any exception from the favourites lookup counts as not loved.
            try {
                if (KAppDBNew.getInstance().loveDao().getLove(videoEntity!!.vod_id) != null) {
                    isLoved = true
                    binding.loveIv.background = resources.getDrawable(R.drawable.collection_icon_solid)
                } else {
                    isLoved = false
                    binding.loveIv.background = resources.getDrawable(R.drawable.collection_icon_normal)
                }
            } catch (e: Exception) {
                isLoved = false
                binding.loveIv.background = resources.getDrawable(R.drawable.collection_icon_normal)
            }
            // Player listeners, the recommendation request and button listeners are attached only
            // on the first request. Later binds reuse them.
            if (isRequestRecommend) {
                binding.videoPlayer.onVideoCompleteListener = AutoPlayNextListener(this)
                binding.videoPlayer.onVideoPrepareStopListener = PlaybackProgressListener()
                binding.videoPlayer.setMoreClickListener(EpisodeNavListener(this))
                binding.videoPlayer.setShareTvListener(CastListener(this))
            }
            if (isRequestRecommend) {
                viewModel.fetchRecommendData(
                    videoEntity?.vod_cid ?: 0,
                    VideoListCallback(this),
                    {}
                )
                binding.downloadIv.setOnClickListener(this)
                binding.shareIv.setOnClickListener(this)
                binding.loveIv.setOnClickListener(this)
                binding.feedbackIv.setOnClickListener(this)
                binding.desTv.setOnClickListener(this)
            }
            val sourceIndex = videoEntity!!.sourceIndex
            // A saved source index outside 0 to size-1 falls back to 0. For example, history index
            // 3 with only two parsed groups selects group 0.
            currentSourceIndex = if (sourceIndex < 0 || playGroups.size <= sourceIndex) 0 else sourceIndex
            currentPlayBeans = playGroups[currentSourceIndex]
            // A saved episode beyond the list restarts at episode 0, yet the saved progress is
            // still passed to startPlayback.
            val playIndex = if (videoEntity!!.playIndex >= getPlayBeans().size) 0 else videoEntity!!.playIndex
            val name = buildTitle(getPlayBeans(), playIndex) ?: ""
            currentPlayIndex = playIndex
            if (binding.sourceRv.adapter == null) {
                binding.sourceRv.adapter = sourceAdapter
                binding.sourceRv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            }
            val sources = ArrayList<SelectedIndex>()
            for (group in playGroups) {
                val item = SelectedIndex()
                // Each chip is labelled with the source number of its group's first episode, so
                // after reordering group 0 can show source 4.
                item.index = group[0].sourceIndex
                sources.add(item)
            }
            Log.d("hhhh", "obj=" + "VideoPlayActivityAD" + "initSourceUI currentSourceIndex=" + currentSourceIndex)
            // The selected position is set before the list so the first draw already highlights
            // it.
            sourceAdapter.selectedPosition = currentSourceIndex
            sourceAdapter.setList(sources)
            updatePlaylist(getPlayBeans())
            val url = getPlayBeans()[playIndex].url
            startPlayback(url, name, videoEntity!!.progress, playIndex)
            if (downloadRequested) {
                downloadRequested = false
                // The download dialog opens once, 300 ms after the first successful bind.
                binding.scrollView.postDelayed(ShowDownloadDialogRunnable(this), 300L)
            }
        }
    }

    private fun playCurrentSource() {
        val playBeans = getPlayBeans()
        // Old selection flags in the new list are cleared before updatePlaylist marks the current
        // episode.
        if (currentPlayIndex >= 0 && playBeans.size > currentPlayIndex) {
            for (item in playBeans) {
                item.isSelected = false
            }
            val name = buildTitle(playBeans, currentPlayIndex) ?: ""
            updatePlaylist(playBeans)
            val url = playBeans[currentPlayIndex].url
            // Switching sources resumes at the current position, not at 0.
            startPlayback(url, name, binding.videoPlayer.currentProgress, currentPlayIndex)
        }
    }

    internal fun downloadEpisode(position: Int) {
        val playBeans = getPlayBeans()
        // Checks run in order: an out-of-range position or a VIP-gated episode stops first, then
        // an empty URL, then a URL already in the download database. Only an episode that passes
        // all of them is queued.
        if (playBeans.isNotEmpty() && position < playBeans.size) {
            val playBean = playBeans[position]
            if (VipUtils.needsVipToPlay(playBean)) {
                val token = PrefsStore.getInstance().extraValue
                // Email and the extraValue token must both be present to count as signed in;
                // otherwise the login screen opens.
                if (!TextUtils.isEmpty(PrefsStore.getInstance().email) && !TextUtils.isEmpty(token)) {
                    showVipDialog()
                } else {
                    ARouter.getInstance().build("/activity/login").navigation()
                }
            } else if (TextUtils.isEmpty(playBean.url)) {
                AppUtils.showToast(getString(R.string.download_failed))
            } else {
                // Duplicates are found by download URL, so the same episode from another source
                // with a different URL can be queued again.
                if (DownloadDb.getInstance().dao().getByDownloadUrl(playBean.url!!) != null) {
                    AppUtils.showToast(getString(R.string.downlaod_success_already))
                } else {
                    val task = DownloadEntity()
                    task.episodeName = playBean.videoSeries
                    task.videoName = playBean.videoName
                    task.downloadUrl = playBean.url
                    task.videoId = playBean.vod_id
                    task.image = playBean.coverPic
                    task.category = playBean.vod_cid
                    task.sourceWebUrl = "source_ok"
                    CommonDownloadManager.getInstance().addDownloadTask(task)
                    AppUtils.showToast(getString(R.string.add_download_success))
                }
            }
        } else {
            AppUtils.showToast(getString(R.string.download_failed))
        }
    }

    internal fun showDownloadDialog() {
        val playBeans = getPlayBeans()
        if (playBeans.isEmpty()) {
            return
        }

        // An existing download dialog is removed in its own commit before the new one is shown.
        val prev = supportFragmentManager.findFragmentByTag("fragment_download")
        if (prev != null) {
            val t = supportFragmentManager.beginTransaction()
            t.remove(prev)
            t.commit()
        }

        val sourceIndex = currentSourceIndex
        DownloadSourceDialog().apply {
            arguments = Bundle().apply {
                putInt("download_source_index", sourceIndex)
            }
        }.show(supportFragmentManager, "fragment_download")
    }

    internal fun startPlayback(url: String?, name: String, progress: Long, index: Int) {
        if (TextUtils.isEmpty(url)) {
            return
        }
        val vodBean = videoEntity ?: return
        val playBeans = getPlayBeans()
        val playIndex = currentPlayIndex
        // Non-VIP users are limited by currentPlayIndex, not index. If getLimitIndex returns 5,
        // episodes 0 to 4 play and episode 5 opens login or the VIP dialog; -1 means no limit.
        var continuePlay = true
        if (!VipUtils.isVipActive()) {
            val vipPlayCount = getLimitIndex(vodBean, playBeans)
            continuePlay = (vipPlayCount == -1 || playIndex < vipPlayCount)
        }
        if (continuePlay) {
            binding.videoPlayer.playVideoWithClarity(url, name, progress, index)
            binding.videoPlayer.resumePlayback()

        } else {
            if (TextUtils.isEmpty(PrefsStore.getInstance().email) || TextUtils.isEmpty(
                    PrefsStore.getInstance().extraValue
                )
            ) {
                ARouter.getInstance().build("/activity/login").navigation()
            } else {
                showVipDialog()
            }
        }
        // The interstitial check runs after either branch, so it also runs when playback was
        // blocked.
        if (PrefsStore.getInstance().isAdEnabled && !VipUtils.isVipActive()) {
            if (UnityAds.isReady("Interstitial_Android")) {
                UnityAds.show(this, "Interstitial_Android")
            }
        }
    }

    internal fun buildTitle(playBeans: ArrayList<PlayBean>?, position: Int): String? {
        // videoEntity must be loaded before this is called.
        val vodBean = videoEntity!!

        // The name and the series are joined with no separator: "Show" and "EP2" give "ShowEP2".
        // An empty name gives only the series, and an out-of-range position gives only the name,
        // or "" when the name is empty too.
        val name = if (TextUtils.isEmpty((vodBean.vod_name))) (if (playBeans.isNullOrEmpty() || (position >= playBeans.size))
            (""
        ) else (playBeans[position].videoSeries)) else if (playBeans.isNullOrEmpty() || (position >= playBeans.size)) (vodBean.vod_name) else ((vodBean.vod_name) + playBeans[position].videoSeries)

        return name
    }

    private fun showSourceTips() {
        // The tip shows only while the stored switch-source flag is false and the screen is
        // resumed. Any failure while building or showing the dialog is swallowed.
        if (!PrefsStore.getInstance().isSwitchSource() && isResumed) {
            try {
                val title = App.app.resources.getString(R.string.soft_tips)
                val content = App.app.resources.getString(R.string.soft_tips_content)
                val okText = App.app.resources.getString(R.string.i_know)
                TipsDialog(this, title, content, okText, null, {
                    NoticeDialogCallback().onPositive()
                }).show()
            } catch (e: Exception) {
            }
        }
    }

    internal fun onRecommendLoaded(list: List<VideoEntity>) {
        // Adapter and layout manager are replaced on every call. The spacing decoration is added
        // only when none is attached.
        val recommendLists = list as ArrayList<VideoEntity>
        recommendAdapter = RecommendAdapter(recommendLists)
        binding.recommendRv.adapter = recommendAdapter
        binding.recommendRv.layoutManager = GridLayoutManager(this, 3)
        if (binding.recommendRv.itemDecorationCount == 0) {
            binding.recommendRv.addItemDecoration(GridSpacingDecoration())
        }
        recommendAdapter?.clickListener = VideoPlayItemClickListener()
    }

    /**
     * Spacing for the five-column episode grid: the first column gets right padding only, the last
     * column left only, middle columns both, all 3dp, plus 6dp on top. At density 2.0 the sides
     * are (3*2+0.5) = 6 px and the top is (6*2+0.5) = 12 px.
     */
    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            val scale = App.app.resources.displayMetrics.density
            if ((position % 5) == 0) {
                outRect.right = (3 * scale + 0.5f).toInt()
            } else if ((position + 1) % 5 == 0) {
                outRect.left = (3 * scale + 0.5f).toInt()
            } else {
                outRect.right = (3 * scale + 0.5f).toInt()
                outRect.left = (3 * scale + 0.5f).toInt()
            }
            outRect.top = (6 * scale + 0.5f).toInt()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareTvEvent(shareTvEvent: DeviceSelectedEvent) {
        val playBeans = getPlayBeans()
        val currentPosition = currentPlayIndex
        if (currentPosition < playBeans.size) {
            val playBean =
                playBeans.get(currentPosition)
            val playUrl = playBean.url
            if (!TextUtils.isEmpty(playUrl)) {
                val remoteItem = RemoteItem(
                    playBean.videoName,
                    playBean.vod_id.toString(),
                    getString(R.string.app_name),
                    107362668L,
                    "00:48:50",
                    "1080*1920",
                    playUrl
                )
                ClingManager.getInstance().setRemoteItem(remoteItem)
                CastController.instance.togglePlayPause()
                binding.videoPlayer.stop()
                binding.videoPlayer.enterThrowMode(shareTvEvent.device)
            }
        }
    }
}
