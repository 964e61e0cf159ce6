/*
 * Exercises the video detail screen end to end under Robolectric against the stub servers. It
 * covers opening through VideoPlayActivity.launch, resuming from history, the episode and source
 * lists, favourites, feedback, recommendations, free-episode limits, reuse of a stored video,
 * retry after an error, the automatic next episode, the source tip and picture-in-picture. open
 * builds the activity from the intent that launch started and replaces controller with it; playing
 * and the KAppDBNew singleton then read back what the screen did. Preferences set through
 * PrefsStore before open steer the screen, so their order against open matters.
 */
package com.telbenix.mihua.detail

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.login.LoginActivity
import com.telbenix.mihua.util.PrefsStore
import com.yanbo.lib_screen.entity.AVTransportInfo
import com.yanbo.lib_screen.event.ControlEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
class VideoPlayActivityTest {

    private lateinit var servers: StubServers
    private lateinit var controller: ActivityController<VideoPlayActivity>

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        // servers is kept so tests can read the stub movie API's recorded requests and feedback
        // bodies.
        servers = TestSupport.servers()
        // Frames take no time, so the clock stands still and a clip the screen plays stays on its address
        ShadowChoreographer.setFrameDelay(Duration.ZERO)
    }

    /** Opens the detail screen the way callers do (VideoPlayActivity.launch) and waits for its request. */
    private fun open(id: Int, waitForEpisodes: Boolean = true): VideoPlayActivity {
        // The started intent is taken from the shadow application and built into an activity that
        // replaces controller, so a test that opens twice must keep the earlier controller itself.
        VideoPlayActivity.launch(id, false)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        controller = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        val activity = controller.get()
        // waitForEpisodes is false only where the detail request is expected to fail and no
        // episode will ever appear.
        if (waitForEpisodes) TestSupport.waitUntil { episodes(activity).childCount > 0 }
        return activity
    }

    private fun episodes(a: VideoPlayActivity) = a.findViewById<RecyclerView>(R.id.playlist_rv)

    private fun tapEpisode(a: VideoPlayActivity, index: Int) {
        // The row must already have a holder; !! fails the test when the position is not laid out.
        episodes(a).findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        TestSupport.waitUntil { true }
    }

    /**
     * Depth-first search for the first PlayerView, giving its Player or null.
     */
    private fun player(v: View): Player? {
        if (v is PlayerView) return v.player
        if (v is ViewGroup) for (i in 0 until v.childCount) player(v.getChildAt(i))?.let { return it }
        return null
    }

    /** The address the screen's player was last handed. */
    private fun playing(a: VideoPlayActivity) =
        player(a.window.decorView)?.currentMediaItem?.playbackProperties?.uri?.toString()

    /**
     * Clip address on the media server: video, then one-based source and episode, so v1019-s2-e4
     * gives .../media/v1019-s2-e4.wav.
     */
    private fun media(name: String) = servers.movieBaseUrl().removeSuffix("fast/") + "media/$name.wav"

    /**
     * Message of the newest alert dialog, or null when none has been shown since the last reset.
     */
    private fun latestDialogText(): String? =
        (ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message })?.toString()

    @Test
    fun opensTheVideoWhereHistoryLeftOffAndPlaysATappedEpisode() {
        // sourceIndex 1 and playIndex 3 are zero-based, so the screen should resume the second
        // source's fourth episode, v1019-s2-e4, at 1500 ms.
        KAppDBNew.getInstance().historyDao().insert(KHistoryEntity().apply {
            vod_id = 1019; sourceIndex = 1; playIndex = 3; progress = 1500
        })
        val a = open(1019)

        assertEquals("Kowloon Night Shift", a.findViewById<TextView>(R.id.video_name_tv).text.toString())
        assertEquals(3, a.findViewById<RecyclerView>(R.id.sourceRv).adapter!!.itemCount)
        assertEquals(9, episodes(a).adapter!!.itemCount)
        assertEquals(media("v1019-s2-e4"), playing(a))
        assertEquals(1500L, player(a.window.decorView)!!.currentPosition)

        // Tapping position 5 plays episode six. Pausing the screen then saves playIndex 5, the
        // same source and the video's name.
        tapEpisode(a, 5)
        assertEquals(media("v1019-s2-e6"), playing(a))

        controller.pause()
        val history = KAppDBNew.getInstance().historyDao().getHistory(1019)
        assertEquals(5, history.playIndex)
        assertEquals(1, history.sourceIndex)
        assertEquals("Kowloon Night Shift", history.vod_name)
    }

    @Test
    fun theHeartAddsAndRemovesTheFavourite() {
        val a = open(1001)
        val heart = a.findViewById<View>(R.id.love_iv)

        // The first tap stores a favourite row under the video's id and name; the second deletes
        // it, so getLove returns null.
        heart.performClick()
        assertEquals("Iron Harbor Run", KAppDBNew.getInstance().loveDao().getLove(1001)!!.vod_name)
        heart.performClick()
        assertNull(KAppDBNew.getInstance().loveDao().getLove(1001))
    }

    @Test
    fun feedbackReachesTheServerAndIsAcknowledged() {
        val a = open(1001)

        a.findViewById<View>(R.id.feedback_iv).performClick()
        // The stub records the feedback body, and the screen then confirms with the feed_back_msg
        // dialog.
        TestSupport.waitUntil { servers.movieApi().feedback().contains("1_NULL_Iron Harbor RunHD") }
        TestSupport.waitUntil { latestDialogText() == a.getString(R.string.feed_back_msg) }
    }

    @Test
    fun theDescriptionSheetAndARecommendationTap() {
        val a = open(1017)

        a.findViewById<View>(R.id.des_tv).performClick()
        // The description sheet is a dialog fragment found by its tag, and it shows the video
        // name.
        TestSupport.waitUntil { a.supportFragmentManager.findFragmentByTag("fragment_des") != null }
        val sheet = (a.supportFragmentManager.findFragmentByTag("fragment_des") as DialogFragment).requireView()
        assertEquals("Tea House Chronicles", sheet.findViewById<TextView>(R.id.video_name_tv).text.toString())

        val recommended = a.findViewById<RecyclerView>(R.id.recommend_rv)
        TestSupport.waitUntil { recommended.childCount > 1 }
        // the stand-in recommends the category's videos first: 1017 itself, then 1018
        recommended.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.video_pic_iv).performClick()
        // The recommendation tap starts VideoPlayActivity with the new id in video_id_key.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, next.component!!.className)
        assertEquals(1018, next.getIntExtra("video_id_key", 0))
        // the screen is singleTask: the open screen takes the new video
        controller.newIntent(next)
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.video_name_tv).text.toString() == "The Silk Ledger" }
        assertEquals(8, episodes(a).adapter!!.itemCount)
        assertEquals(media("v1018-s1-e1"), playing(a))
    }

    @Test
    fun closingASecondDetailScreenKeepsTheCastReachingTheFirst() {
        open(1017)
        // The first screen is kept stopped while a second one opens and is destroyed, and then the
        // first is brought back.
        val first = controller
        first.pause().stop()
        open(1019)
        controller.pause().stop().destroy()
        first.restart().resume()

        // the renderer reports 1:30 into the clip: the first screen's cast follows it into the history
        EventBus.getDefault().post(ControlEvent(AVTransportInfo(null, "00:48:50", "00:01:30"), null))
        TestSupport.waitUntil { true }
        // 1:30 is 90 seconds, stored as 90,000 ms for video 1017, so destroying the second screen
        // must not have cut the first one off from cast reports.
        assertEquals(90_000L, KAppDBNew.getInstance().historyDao().getHistory(1017).progress)
    }

    @Test
    fun episodesPastTheFreeLimitNeedLoginThenVip() {
        // category 12 limited: of 12 episodes the first 7 are free
        PrefsStore.getInstance().setLimitSid("12")
        val a = open(1017)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        fun vipLogo(i: Int) = episodes(a).findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.vip_logo_tv).visibility
        // Position 6 (episode seven) has no VIP mark, while position 7 (episode eight) is the
        // first one past the limit.
        assertEquals(View.GONE, vipLogo(6))
        assertEquals(View.VISIBLE, vipLogo(7))

        // As a guest, the tap opens LoginActivity and episode one keeps playing.
        tapEpisode(a, 7)
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(media("v1017-s1-e1"), playing(a))

        // Signed in without VIP time, the tap shows the vip_needed_tips dialog and the clip stays
        // the same.
        PrefsStore.getInstance().setEmail("demo@example.com")
        PrefsStore.getInstance().setExtraValue("demo1234")
        tapEpisode(a, 7)
        assertEquals(a.getString(R.string.vip_needed_tips), latestDialogText())
        assertEquals(media("v1017-s1-e1"), playing(a))

        // vipTime is in seconds, so now/1000 + 3600 is one hour ahead; as a VIP the tap finally
        // plays episode eight.
        PrefsStore.getInstance().vipTime = System.currentTimeMillis() / 1000 + 3600
        tapEpisode(a, 7)
        assertEquals(media("v1017-s1-e8"), playing(a))
    }

    @Test
    fun failedDetailRequestsShowTheirDialogs() {
        // Id 999 gets no detail, so the screen shows data_error after exactly one request.
        open(999, waitForEpisodes = false)
        TestSupport.waitUntil { latestDialogText() == RuntimeEnvironment.getApplication().getString(R.string.data_error) }
        assertEquals(1, servers.movieApi().requests().count { it == "fetchDetailById3 999" })
        // The dialog's positive button retries, and the stub logs this as a second identical
        // request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil { servers.movieApi().requests().count { it == "fetchDetailById3 999" } == 2 }
    }

    @Test
    fun aStoredVideoIsReusedUnlessItsCategoryRefreshes() {
        // One day ago in seconds: now/1000 − 86,400.
        val old = (System.currentTimeMillis() / 1000 - 24 * 3600).toInt()
        val dao = KAppDBNew.getInstance().videoDao()
        // category 5 is never refreshed; category 12 is, once the detail interval has passed
        dao.insert(VideoEntity().apply { vod_id = 1001; vod_cid = 5; vod_name = "Stored"; url1 = "A\$${media("x")}"; updateTime = old })
        dao.insert(VideoEntity().apply { vod_id = 1017; vod_cid = 12; vod_name = "Stored"; url1 = "A\$${media("x")}"; updateTime = old })

        // Requests are counted from here so that only this test's detail fetches are compared.
        val before = servers.movieApi().requests().size
        val stored = open(1001)
        assertEquals("Stored", stored.findViewById<TextView>(R.id.video_name_tv).text.toString())
        // The stored url1 row, in the form "A$address", is played without asking the server for
        // video 1001.
        assertEquals(media("x"), playing(stored))
        val refreshed = open(1017)
        assertEquals("Tea House Chronicles", refreshed.findViewById<TextView>(R.id.video_name_tv).text.toString())
        // Only 1017 was fetched, and its server name replaced the stored one.
        val asked = servers.movieApi().requests().drop(before).filter { it.startsWith("fetchDetail") }
        assertEquals(listOf("fetchDetailById3 1017"), asked)
    }

    @Test
    fun sourcesWithClearlyMoreEpisodesGoFirstUnlessAnOrderIsSaved() {
        // rows are "label$address", one a line (CRLF, or LF alone); a row without exactly one "$" is dropped
        KAppDBNew.getInstance().videoDao().insert(VideoEntity().apply {
            vod_id = 1001; vod_cid = 5; vod_name = "Stored"
            url1 = "1\$${media("a1")}\n2\$${media("a2")}"
            url2 = (1..5).joinToString("\r\n") { "$it\$${media("b$it")}" } + "\r\nno address"
        })
        val a = open(1001)
        // The second source has five valid rows against the first's two, so it is listed first and
        // its first clip plays; the trailing "no address" row is not counted.
        assertEquals(5, episodes(a).adapter!!.itemCount)
        assertEquals(media("b1"), playing(a))
        // Position 1 in the source list is the two-episode source.
        a.findViewById<RecyclerView>(R.id.sourceRv).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestSupport.waitUntil { episodes(a).adapter!!.itemCount == 2 }
        assertEquals(media("a1"), playing(a))

        // a saved order that is switched on ("1&...") keeps source 1 first
        PrefsStore.getInstance().setVideoSourceSort("1&1&2&3&4&5&6")
        // Opening again with the saved order switched on shows the first source's two episodes and
        // plays a1.
        val ordered = open(1001)
        assertEquals(2, episodes(ordered).adapter!!.itemCount)
        assertEquals(media("a1"), playing(ordered))
    }

    @Test
    fun theButtonsAndTheEndOfAClipMoveThroughTheEpisodes() {
        val a = open(1017)
        val previous = a.findViewById<View>(R.id.pre_play_iv)
        val next = a.findViewById<View>(R.id.next_play_iv)

        previous.performClick()
        // On the first episode, previous only shows the first_epis toast and the clip does not
        // change.
        assertEquals(a.getString(R.string.first_epis), ShadowToast.getTextOfLatestToast())
        next.performClick()
        assertEquals(media("v1017-s1-e2"), playing(a))
        previous.performClick()
        assertEquals(media("v1017-s1-e1"), playing(a))

        // with the clock running, the three-second clip plays to its end and the next episode starts
        val end = System.currentTimeMillis() + 10_000
        // The main looper is advanced 50 ms at a time, with a short real sleep for the player's
        // own thread, for at most 10 seconds of wall time or until the address changes.
        while (playing(a) == media("v1017-s1-e1") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(media("v1017-s1-e2"), playing(a))
    }

    @Test
    fun theSourceTipShowsOnceAfterFourSeconds() {
        open(1001)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Four seconds after the first open the soft_tips_content dialog appears. It is confirmed,
        // and after the dialog record is cleared, the next screen shows none within four seconds.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.soft_tips_content), latestDialogText())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        ShadowAlertDialog.reset()
        open(1002)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun leavingTheAppKeepsPlayingInAWindowOnlyForVipUsersWhoChoseIt() {
        // The device offers picture-in-picture and the preference chooses it, so only VIP status
        // differs between the two opens.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        PrefsStore.getInstance().setPpModel(true)
        val a = open(1001)
        // Without VIP, leaving the app neither enters the window nor keeps playing.
        controller.userLeaving()
        assertFalse(a.isInPictureInPictureMode)
        assertFalse(player(a.window.decorView)!!.playWhenReady)

        PrefsStore.getInstance().setEmail("demo@example.com")
        PrefsStore.getInstance().setExtraValue("demo1234")
        PrefsStore.getInstance().vipTime = System.currentTimeMillis() / 1000 + 3600
        // With VIP time an hour ahead, the same gesture enters picture-in-picture and playback
        // continues.
        val vip = open(1002)
        controller.userLeaving()
        assertTrue(vip.isInPictureInPictureMode)
        assertTrue(player(vip.window.decorView)!!.playWhenReady)
    }
}
