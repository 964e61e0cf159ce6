/*
 * Robolectric tests of PlayVideoView's playback. Each test builds the view in a fresh activity and
 * passes it an address through playVideoWithClarity. It then finds the view's ExoPlayer by walking
 * the view tree, and pumps the main looper until the player reaches the awaited state. The tests
 * cover a progressive file from the local test server playing to its end, the media source and
 * MIME type chosen for each kind of address, the error code reported for an rtmp address, and taps
 * on the controller around the lock button.
 */
package com.net.jzplayer

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.ui.PlayerView
import com.telbenix.mihua.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExoVideoViewTest {

    private lateinit var view: PlayVideoView

    @Before
    fun setUp() {
        // Clears the app's singletons so none of them holds the previous test's Application or
        // database.
        TestSupport.resetSingletons()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = PlayVideoView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(view)
    }

    /** The ExoPlayer the view hands its addresses to (ExoVideoView shows it in a PlayerView). */
    private fun player(v: View = view): Player? {
        // Depth-first search that returns the first PlayerView's player found. It returns null
        // when the tree has none.
        if (v is PlayerView) return v.player
        if (v is ViewGroup) for (i in 0 until v.childCount) player(v.getChildAt(i))?.let { return it }
        return null
    }

    /** Runs the main looper with the clock moving, so the player's own thread gets on with the load. */
    private fun playUntil(done: () -> Boolean) {
        // The wait has a 10-second wall-clock budget, after which check throws with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idleFor moves the paused main-looper clock on by 50 ms and runs what comes due. The
            // real sleep gives the player's playback thread time to load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    @Test
    fun aProgressiveAddressFromTheServerPlaysToItsEnd() {
        val url = TestSupport.servers().movieBaseUrl().replace("fast/", "") + "media/v1001-s1-e1.wav"
        view.playVideoWithClarity(url, "Iron Harbor Run", 0L, 0)
        // Starts playback, so the player can run on to STATE_ENDED.
        view.resumePlayback()

        val player = player()!!
        assertEquals(url, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // The view sets no MIME type on the item for this plain file address.
        assertNull(player.currentMediaItem!!.playbackProperties!!.mimeType)
        // Stops on an error as well as on the end, so a failure shows up in the assertion below
        // instead of as a timeout.
        playUntil { player.playbackState == Player.STATE_ENDED || player.playerError != null }
        assertNull(player.playerError)
        // A 3000 ms duration shows the whole file was read.
        assertEquals(3000L, player.duration)
    }

    /** A server file loaded and ready, not started, in the fixed fullscreen of the offline player. */
    private fun readyInFullscreen(): Player {
        view.playVideoWithClarity(TestSupport.servers().movieBaseUrl().replace("fast/", "") + "media/v1001-s1-e1.wav", "", 0L, 0)
        val player = player()!!
        // STATE_READY is reached without playback being started, which the lock test relies on
        // when it checks playWhenReady.
        playUntil { player.playbackState == Player.STATE_READY }
        view.quitFullScreen()
        return player
    }

    private fun controller(v: View = view): VideoControllerView? {
        if (v is VideoControllerView) return v
        // The same depth-first walk as player(), returning the first VideoControllerView.
        if (v is ViewGroup) for (i in 0 until v.childCount) controller(v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Every event has down time and event time 0 and y 100, so successive calls differ only in
     * action and x.
     */
    private fun touch(action: Int, x: Float) = controller()!!.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 100f, 0))

    @Test
    fun aDoubleTapWhileLockedLeavesTheNextSingleTapToTheControls() {
        val player = readyInFullscreen()
        view.findViewById<View>(R.id.btnLock).performClick()
        // Two down/up pairs while the lock is on make a double tap.
        repeat(2) { touch(MotionEvent.ACTION_DOWN, 100f); touch(MotionEvent.ACTION_UP, 100f) }
        view.findViewById<View>(R.id.btnLock).performClick()
        // One second on the looper clock lets callbacks posted by the earlier taps run before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(MotionEvent.ACTION_DOWN, 100f); touch(MotionEvent.ACTION_UP, 100f)
        // The single tap after unlocking must not have started playback.
        assertFalse(player.playWhenReady)
    }

    @Test
    fun theMediaSourceTypeFollowsTheAddress() {
        // what the player loads first (a manifest or the media itself) and the MIME type its source gave the item
        val expected = linkedMapOf(
            "http://127.0.0.1:9/live/index.m3u8" to "4:application/x-mpegURL",
            "http://127.0.0.1:9/show/manifest.mpd" to "4:application/dash+xml",
            "http://127.0.0.1:9/show.ism/Manifest" to "4:null",
            "http://127.0.0.1:9/media/clip.mp4" to "1:null"
        )
        // Maps each loaded URI to "dataType:mimeType", for example "4:application/x-mpegURL" for
        // the .m3u8 address. getOrPut keeps only the first load of each URI, so later loads of the
        // same URI do not overwrite it.
        val loads = HashMap<String, String>()
        for ((url, type) in expected) {
            view.playVideoWithClarity(url, "", 0L, 0)
            // The cast is needed because addAnalyticsListener is called on SimpleExoPlayer.
            val player = player() as SimpleExoPlayer
            // the view builds its player on the first address and keeps it for the next ones
            if (loads.isEmpty()) player.addAnalyticsListener(object : AnalyticsListener {
                override fun onLoadStarted(time: AnalyticsListener.EventTime, info: LoadEventInfo, data: MediaLoadData) {
                    // The item is read when the load starts, so the recorded MIME type is that of
                    // the item being played at that moment.
                    val item = player.currentMediaItem!!.playbackProperties!!
                    loads.getOrPut(info.uri.toString()) { "${data.dataType}:${item.mimeType}" }
                }
            })
            // Only waits for a load of the URL to start; whether the load succeeds is not checked.
            playUntil { loads.containsKey(url) }
            // The URL is the assertion message, so a mismatch names the address that failed.
            assertEquals(url, type, loads[url])
        }
    }

    @Test
    fun anRtmpAddressEndsInTheErrorPath() {
        // -1 means no error has been reported yet.
        var errorType = -1
        view.onVideoErrorListener = object : PlayVideoView.OnVideoErrorListener {
            override fun onError(errorCode: Int) {
                errorType = errorCode
            }
        }
        view.playVideoWithClarity("rtmp://127.0.0.1:9/live/stream", "", 0L, 0)
        playUntil { errorType != -1 }
        // The reported code must be ExoPlaybackException.TYPE_SOURCE, so the failure comes from
        // the media source.
        assertEquals(ExoPlaybackException.TYPE_SOURCE, errorType)
    }
}
