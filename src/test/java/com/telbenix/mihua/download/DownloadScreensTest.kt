/*
 * Follows downloads from the detail screen's download dialog through the download list screens to
 * offline playback. A DownloadHost is set up and torn down around each test, and download rows are
 * read back from DownloadDb by their URL. Episodes are queued either by tapping in the dialog or
 * through CommonDownloadManager in queued, and finishedDownload runs the host's service starts
 * until a row reaches state 4. Each screen is built as a Robolectric activity from the intent the
 * app started, which startedActivity picks out of the started-activity queue. Mobile-data
 * downloads start switched off, so a row asks before it downloads unless finishedDownload has
 * switched them on.
 */
package com.telbenix.mihua.download

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.vallelor.library.DownloadHost
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.login.LoginActivity
import com.telbenix.mihua.util.PrefsStore
import com.vallelor.library.callback.CommonDownloadManager
import com.vallelor.library.common.CommonNetService
import com.vallelor.library.common.DownloadRegistry
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.settings.NetPlaySettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One host serves the whole test object, and setUp and tearDown bracket its use in each test.
     */
    private val host = DownloadHost()

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        TestSupport.servers()
        host.setUp()
        // The JVM-wide ExoPlayer manager takes this test's setting: no downloads on mobile data.
        NetPlaySettings.getInstance().setNetPlay(false)
        // Storage permissions are granted up front so that no screen stops to request them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        host.tearDown()
    }

    @Test
    fun anEpisodeQueuedFromTheDetailScreenMovesFromTheDownloadingListToTheFinishedList() {
        val dialog = openDownloadDialog(openDetail(1001))
        // Tapping the first episode in the dialog writes a row for its address with state 2.
        dialog.findViewById<RecyclerView>(R.id.video_rv).itemAt(0).performClick()
        val url = "http://127.0.0.1:4566/media/v1001-s1-e1.wav"
        assertEquals(2, row(url)!!.state)

        // my_download_tv starts DownloadDetailFragmenta, which is built from the intent the app
        // started.
        dialog.findViewById<View>(R.id.my_download_tv).performClick()
        val screens = Robolectric.buildActivity(DownloadDetailFragmenta::class.java, startedActivity(DownloadDetailFragmenta::class.java)).setup().get()
        TestSupport.waitUntil { screens.findViewById<View>(R.id.downloading_rl).visibility == View.VISIBLE }
        screens.findViewById<View>(R.id.downloading_rl).performClick()
        TestSupport.waitUntil { screens.findViewById<RecyclerView>(R.id.downloading_rv)?.adapter?.itemCount == 1 }

        // On mobile data the row asks first; the user lets it download.
        screens.findViewById<RecyclerView>(R.id.downloading_rv).itemAt(0).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Each pass runs pending service starts, until the row leaves the downloading list; it
        // must then be at state 4.
        TestSupport.waitUntil { host.runServiceStarts(); screens.findViewById<RecyclerView>(R.id.downloading_rv).adapter!!.itemCount == 0 }
        assertEquals(4, row(url)!!.state)

        // Back returns to the downloaded list, where the finished video's episode list holds the
        // one episode, labelled HD.
        screens.onBackPressed()
        TestSupport.waitUntil { screens.findViewById<RecyclerView>(R.id.downloaded_rv)?.adapter?.itemCount == 1 }
        screens.findViewById<RecyclerView>(R.id.downloaded_rv).itemAt(0).performClick()
        TestSupport.waitUntil { screens.findViewById<RecyclerView>(R.id.finish_rv)?.adapter?.itemCount == 1 }
        val episode = screens.findViewById<RecyclerView>(R.id.finish_rv).itemAt(0)
        assertEquals("HD", episode.findViewById<TextView>(R.id.downloaded_episode_tv).text.toString())
    }

    @Test
    fun withADownloadUnfinishedAGuestIsSentToLoginAndAVipQueuesTheNextEpisode() {
        val episodes = openDownloadDialog(openDetail(1017)).findViewById<RecyclerView>(R.id.video_rv)
        episodes.itemAt(0).performClick()
        // Started activities are cleared so that the login check below sees only the next one.
        shadowOf(app).clearNextStartedActivities()

        // While the first episode is unfinished, a guest's tap on a second one writes no row and
        // starts LoginActivity.
        episodes.itemAt(1).performClick()
        val second = "http://127.0.0.1:4566/media/v1017-s1-e2.wav"
        assertEquals(null, row(second))
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        PrefsStore.getInstance().setEmail("demo@example.com")
        PrefsStore.getInstance().setExtraValue("demo1234")
        // Signed in with VIP time one hour ahead in seconds, the same tap writes the row.
        PrefsStore.getInstance().setVipTime(System.currentTimeMillis() / 1000 + 3600)
        episodes.itemAt(1).performClick()
        assertEquals(2, row(second)!!.state)
    }

    @Test
    fun theDownloadTipsShowAtTheFirstDownloadOfAVersionOnly() {
        val detail = openDetail(1001)
        // Closing the dialog leaves the tips screen that the first download started; tapping
        // i_know finishes it.
        openDownloadDialog(detail).findViewById<View>(R.id.close_download_iv).performClick()
        val tips = Robolectric.buildActivity(DownloadVideoTipsActivity::class.java, startedActivity(DownloadVideoTipsActivity::class.java)).setup().get()
        tips.findViewById<View>(R.id.i_know).performClick()
        assertTrue(tips.isFinishing)
        TestSupport.waitUntil { dialogView(detail) == null }

        openDownloadDialog(detail)
        // The sequence drains every started intent until null, and none of them may be the tips
        // screen.
        assertFalse(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == DownloadVideoTipsActivity::class.java.name })
    }

    @Test
    fun theDownloadDialogComesBackWhenTheDetailScreenIsRecreated() {
        val detail = Robolectric.buildActivity(VideoPlayActivity::class.java,
            Intent(app, VideoPlayActivity::class.java).putExtra("video_id_key", 1001)).setup()
        TestSupport.waitUntil { detail.get().findViewById<View>(R.id.download_iv).hasOnClickListeners() }
        openDownloadDialog(detail.get())

        // Turning the device rebuilds the screen; its fragments return before the video has loaded.
        detail.recreate()
        // The dialog fragment is found again by its tag on the rebuilt screen.
        TestSupport.waitUntil { dialogView(detail.get()) != null }
    }

    @Test
    fun deletingFromTheDownloadingListRemovesTheRowsAndTheirDownloads() {
        val urls = listOf(queued("v1005-s1-e1"), queued("v1005-s1-e2"))
        // Both downloads must reach the ExoPlayer download index before the list screen opens.
        TestSupport.waitUntil { host.runServiceStarts(); urls.all { exoDownload(it) != null } }
        val screens = Robolectric.buildActivity(DownloadDetailFragmenta::class.java).setup().get()
        screens.findViewById<View>(R.id.downloading_rl).performClick()
        TestSupport.waitUntil { screens.findViewById<RecyclerView>(R.id.downloading_rv)?.adapter?.itemCount == 2 }

        // right_tv, all_tv and delete_tv are tapped in that order. Afterwards the index must hold
        // neither download, the database no row, and the empty view must be shown.
        screens.findViewById<View>(R.id.right_tv).performClick()
        screens.findViewById<View>(R.id.all_tv).performClick()
        screens.findViewById<View>(R.id.delete_tv).performClick()

        TestSupport.waitUntil { urls.all { exoDownload(it) == null } }
        assertEquals(0, DownloadDb.getInstance().dao().all.size)
        assertEquals(View.VISIBLE, screens.findViewById<View>(R.id.empty_ll).visibility)
    }

    @Test
    fun deletingAFinishedEpisodeRemovesItsRowAndFile() {
        val url = finishedDownload("v1002-s1-e1")
        val screens = openFinishedEpisodes()

        screens.findViewById<View>(R.id.right_tv).performClick()
        screens.findViewById<RecyclerView>(R.id.finish_rv).itemAt(0).performClick()
        screens.findViewById<View>(R.id.delete_tv_finish).performClick()

        // The file counts as gone once the download cache holds no spans for its address.
        TestSupport.waitUntil { DownloadRegistry.cache!!.getCachedSpans(url).isEmpty() }
        assertEquals(null, row(url))
        assertEquals(View.VISIBLE, screens.findViewById<View>(R.id.empty_ll_finish).visibility)
    }

    @Test
    fun offlinePlayOpensTheFinishedFileAndStoresTheProgress() {
        val url = finishedDownload("v1003-s1-e1")
        val screens = openFinishedEpisodes()

        screens.findViewById<RecyclerView>(R.id.finish_rv).itemAt(0).performClick()
        val play = Robolectric.buildActivity(DownloadPlayFragmenta::class.java, startedActivity(DownloadPlayFragmenta::class.java)).setup()
        val player = play.get().findViewById<com.net.jzplayer.PlayVideoView>(R.id.videoPlayer_download)
        // Each pass advances the main looper by 100 ms, until the player reports some progress.
        TestSupport.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); player.currentProgress > 0 }

        // Paused first, so the player's thread no longer moves the position the screen saves.
        player.pauseVideo()
        var last = -1L
        // Progress is read every 50 ms until two reads in a row agree, so the value saved on pause
        // no longer moves.
        TestSupport.waitUntil { (player.currentProgress == last).also { last = player.currentProgress; Thread.sleep(50) } }
        play.pause()
        // Pausing the screen stores the player's position in the row's playProgress.
        assertEquals(player.currentProgress, row(url)!!.playProgress)
        assertTrue(row(url)!!.playProgress > 0)
    }

    @Test
    fun offlineNextStopsAtTheLastEpisodeAndPreviousThenPlaysTheOneBefore() {
        finishedDownload("v1004-s1-e1")
        finishedDownload("v1004-s1-e2")
        val screens = openFinishedEpisodes(2)

        screens.findViewById<RecyclerView>(R.id.finish_rv).itemAt(1).performClick()
        val play = Robolectric.buildActivity(DownloadPlayFragmenta::class.java, startedActivity(DownloadPlayFragmenta::class.java)).setup().get()
        val title = play.findViewById<TextView>(R.id.tv_video_title)
        // The title is the video name followed directly by the episode name.
        assertEquals("Night Courierv1004-s1-e2", title.text.toString())

        // next on the last episode keeps e2, while previous moves to e1.
        play.findViewById<View>(R.id.next_play_iv).performClick()
        assertEquals("Night Courierv1004-s1-e2", title.text.toString())
        play.findViewById<View>(R.id.pre_play_iv).performClick()
        assertEquals("Night Courierv1004-s1-e1", title.text.toString())
    }

    /** Queues an episode through the app's manager, as the detail screen does. */
    private fun queued(name: String): String {
        // Every queued episode gets video id 1002 and the name Night Courier, so several of them
        // group under one downloaded video.
        val episode = DownloadEntity().apply {
            downloadUrl = "http://127.0.0.1:4566/media/$name.wav"
            episodeName = name
            videoName = "Night Courier"
            videoId = 1002
            sourceWebUrl = "source_ok"
        }
        CommonDownloadManager.getInstance().addDownloadTask(episode)
        // The address is the key later used to find both the row and the ExoPlayer download.
        return episode.downloadUrl!!
    }

    private fun finishedDownload(name: String): String {
        // Mobile-data downloads are switched on here, so the download runs without the
        // confirmation dialog.
        NetPlaySettings.getInstance().setNetPlay(true)
        val url = queued(name)
        TestSupport.waitUntil { host.runServiceStarts(); row(url)?.state == 4 }
        return url
    }

    /** The download screens, from the finished video to its episode list. */
    private fun openFinishedEpisodes(count: Int = 1): DownloadDetailFragmenta {
        val screens = Robolectric.buildActivity(DownloadDetailFragmenta::class.java).setup().get()
        // Exactly one downloaded video is expected, and count is how many finished episodes it
        // must list.
        TestSupport.waitUntil { screens.findViewById<RecyclerView>(R.id.downloaded_rv)?.adapter?.itemCount == 1 }
        screens.findViewById<RecyclerView>(R.id.downloaded_rv).itemAt(0).performClick()
        TestSupport.waitUntil { screens.findViewById<RecyclerView>(R.id.finish_rv)?.adapter?.itemCount == count }
        return screens
    }

    /** The detail screen of [videoId], once the video has loaded. */
    private fun openDetail(videoId: Int): VideoPlayActivity {
        val detail = Robolectric.buildActivity(VideoPlayActivity::class.java,
            Intent(app, VideoPlayActivity::class.java).putExtra("video_id_key", videoId)).setup().get()
        TestSupport.waitUntil { detail.findViewById<View>(R.id.download_iv).hasOnClickListeners() }
        return detail
    }

    /** Taps the detail screen's download button; gives the download dialog's view. */
    private fun openDownloadDialog(detail: VideoPlayActivity): View {
        detail.findViewById<View>(R.id.download_iv).performClick()
        // The dialog's view exists only once the fragment tagged fragment_download has been added.
        TestSupport.waitUntil { dialogView(detail) != null }
        return dialogView(detail)!!
    }

    private fun row(url: String) = DownloadDb.getInstance().dao().getByDownloadUrl(url)

    private fun exoDownload(url: String) = DownloadRegistry.getDownloadManager().downloadIndex.getDownload(url)

    /**
     * Null when the fragment is absent or has no view yet.
     */
    private fun dialogView(detail: VideoPlayActivity) =
        (detail.supportFragmentManager.findFragmentByTag("fragment_download") as DownloadSourceDialog?)?.view

    /**
     * Drains started intents until one targets type. Intents for other screens are skipped and
     * lost, and an empty queue fails the test.
     */
    private fun startedActivity(type: Class<*>): Intent {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
            if (intent.component?.className == type.name) return intent
        }
    }

    /** Lays the list out when the window has not, then gives the row at [position]. */
    private fun RecyclerView.itemAt(position: Int): View {
        // A list the window never laid out has no holders, so it is measured and laid out once at
        // 1080 × 1920 pixels.
        if (findViewHolderForAdapterPosition(position) == null) {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
