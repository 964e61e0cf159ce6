/*
 * Plays a downloaded video full screen, looking its database row up by download URL and starting
 * from the row's saved play progress. The intent gives the starting URL, an optional list of URLs
 * and a start index. playNext and playPrevious move that index through the list and save the
 * outgoing video's progress before switching; onPause saves progress too. When the user leaves the
 * screen, onUserLeaveHint either enters picture-in-picture or pauses. When picture-in-picture
 * ends, a 300 ms timer either closes the activity or, if onResume ran meanwhile, flags onDestroy
 * to open the download detail route.
 */
package com.telbenix.mihua.download

import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Rational
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.telbenix.mihua.R
import com.telbenix.mihua.base.BaseActivity
import com.telbenix.mihua.util.AppUtils
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.util.VipUtils
import com.telbenix.mihua.widget.LoadingProgress
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_download_play.*
import java.util.concurrent.TimeUnit

@Route(path = "/activity/download_play")
class DownloadPlayFragmenta : BaseActivity() {

    /**
     * Download URL of the video now playing; it is the database key used both to load the video
     * and to save its progress.
     */
    private var currentKey: String? = null
    /**
     * True between onResume and onPause; the timer started after picture-in-picture ends reads it
     * to tell whether the activity is back in front.
     */
    private var resumed = false
    /**
     * Set by that timer when the activity came back to the foreground; onDestroy opens the detail
     * route once and then clears it.
     */
    private var pendingDetail = false
    /**
     * Optional ordered URL list for next and previous; when it is null or empty, both calls do
     * nothing.
     */
    private var downloadList: ArrayList<String>? = null
    /**
     * Position in downloadList, 0 when the extra is missing; it is not checked against currentKey.
     */
    private var currentIndex: Int = 0

    override fun getLoadingProgress(): LoadingProgress? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_download_play)
        try {
            val decorView = window.decorView
            // Sticky immersive mode hides the status and navigation bars; an edge swipe shows them
            // only briefly. Failures are only printed.
            val option = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            decorView.systemUiVisibility = option
        } catch (e: Exception) {
            e.printStackTrace()
        }

        currentKey = intent.getStringExtra("key_download_play")
        downloadList = intent.getStringArrayListExtra("key_download_list")
        currentIndex = intent.getIntExtra("key_download_position", 0)

        // A missing or empty key shows an error toast and closes the activity before any database
        // access.
        if (TextUtils.isEmpty(currentKey)) {
            AppUtils.showToast(getString(R.string.download_error_play))
            finish()
            return
        }
        val downloadDao = DownloadDb.getInstance().dao()
        val item = downloadDao.getByDownloadUrl(currentKey!!)

        // A URL with no matching download row is handled the same way.
        if (item == null) {
            AppUtils.showToast(getString(R.string.download_error_play))
            finish()
            return
        }


        // Playback resumes at the stored playProgress, and a null title becomes "".
        videoPlayer_download.playVideoAt(item.downloadUrl, getTitle(item).orEmpty(), item.playProgress)
        videoPlayer_download.quitFullScreen()
        videoPlayer_download.setControllerVisible()

        // The player's next and previous buttons step through the list.
        videoPlayer_download.setMoreClickListener(PlayNavListener(this))
    }

    /**
     * Joins the two names with no separator, so "Show" and "E2" give "ShowE2". When only one name
     * is set, that name is returned; when both are null, the result is "".
     */
    private fun getTitle(data: DownloadEntity): String? {
        return when {
            data.videoName == null -> {
                if (data.episodeName == null) "" else data.episodeName
            }
            data.episodeName == null -> data.videoName
            else -> data.videoName + data.episodeName
        }
    }


    /**
     * Always returns true, whether or not it moved. With 3 entries at index 2, the index goes to
     * 3, fails the size check and is set back to 2, so nothing plays. Progress is saved before
     * currentKey changes, so it goes to the outgoing video.
     */
    fun playNext(): Boolean {
        if (this.downloadList == null || this.downloadList.isNullOrEmpty()) {
            return true
        }
        currentIndex++
        //越界处理
        if (downloadList!!.size <= currentIndex || currentIndex < 0) {
            currentIndex--
            return true
        }
        saveProgress()
        currentKey = downloadList!![currentIndex]
        playVideo(currentKey)
        return true
    }

    /**
     * Mirror of playNext: at index 0 the index becomes -1, fails the check and is restored to 0.
     */
    fun playPrevious(): Boolean {
        if (this.downloadList == null || this.downloadList.isNullOrEmpty()) {
            return true
        }
        currentIndex--
        //越界处理
        if (downloadList!!.size <= currentIndex || currentIndex < 0) {
            currentIndex++
            return true
        }
        saveProgress()
        currentKey = downloadList!![currentIndex]
        playVideo(currentKey)
        return true
    }

    /**
     * 播放视频
     */
    private fun playVideo(url: String?) {

        // If no row matches the URL, the current video keeps playing even though currentKey and
        // currentIndex have already moved.
        if (TextUtils.isEmpty(url)) {
            return
        }

        val downloadDao = DownloadDb.getInstance().dao()
        val item = downloadDao.getByDownloadUrl(url!!)

        if (item != null) {
            videoPlayer_download.playVideoAt(item.downloadUrl, getTitle(item).orEmpty(), item.playProgress)
            videoPlayer_download.quitFullScreen()
            videoPlayer_download.setControllerVisible()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        videoPlayer_download.release()
        if (pendingDetail) {
            pendingDetail = false
            ARouter.getInstance().build("/activity/download_detail").navigation()
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Progress is saved before pausing, reading the player's position at that moment.
        saveProgress()

        videoPlayer_download.pauseVideo()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            videoPlayer_download.pauseAndHide()
            videoPlayer_download.resumePlayback()
        } else {
            videoPlayer_download.exitFullscreen(null, null)
            videoPlayer_download.togglePlayPause()

            // Leaving picture-in-picture: close the player unless the activity came back to the foreground
            val disposable = Flowable.timer(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Not resumed means the picture-in-picture window was dismissed, so the
                        // activity closes. Otherwise the detail route is opened later in
                        // onDestroy.
                        if (!resumed) {
                            finish()
                        } else {
                            pendingDetail = true
                        }
                    }, { })
            if (disposable.isDisposed) {
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        try {
            val decorView = window.decorView
            // Reapplies the same immersive flags as onCreate when the activity returns from the
            // stopped state.
            val option = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            decorView.systemUiVisibility = option
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        videoPlayer_download.resumePlayback()
    }

    override fun onUserLeaveHint() {
        // Picture-in-picture needs an active VIP and the stored preference turned on; otherwise
        // ppModel is false.
        val ppModel = if (VipUtils.isVipActive()) PrefsStore.getInstance().isPpModel else false
        // Picture-in-picture also needs API 26 or higher and device support, checked before the
        // builder is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                && ppModel) {
            try {

                val params = PictureInPictureParams.Builder()
                params.setAspectRatio(Rational(16, 9))
                enterPictureInPictureMode(params.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {

            // If any condition fails, playback is just paused.
            videoPlayer_download.pauseVideo()
        }
    }

    /**
     * 保存播放记录
     */
    private fun saveProgress() {
        // Does nothing when the key is empty or no row matches. Otherwise it writes the player's
        // currentProgress into the row and updates it.
        if (TextUtils.isEmpty(currentKey)) {
            return
        }

        val downloadDao = DownloadDb.getInstance().dao()
        val item = downloadDao.getByDownloadUrl(currentKey!!)

        if (item != null) {
            item.playProgress = videoPlayer_download.currentProgress
            downloadDao.update(item)
        }
    }
}
