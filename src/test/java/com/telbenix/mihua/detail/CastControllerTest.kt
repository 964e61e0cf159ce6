/*
 * Drives the detail screen's cast flow under Robolectric. setUp opens episode one of video 1017
 * with exactly one renderer device registered. castToTheTv picks that device from the search
 * dialog, and renderer posts over EventBus the transport reports a real device would send. Each
 * test then reads the cast state from the ControlManager singleton, the cast controls' views and
 * the stored history row, so casting must happen before any renderer report. tearDown releases the
 * cast callback before the activity is destroyed.
 */
package com.telbenix.mihua.detail

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.db.KAppDBNew
import com.yanbo.lib_screen.entity.AVTransportInfo
import com.yanbo.lib_screen.entity.ClingDevice
import com.yanbo.lib_screen.event.ControlEvent
import com.yanbo.lib_screen.manager.ClingManager
import com.yanbo.lib_screen.manager.ControlManager
import com.yanbo.lib_screen.manager.DeviceManager
import org.fourthline.cling.model.meta.Device
import org.fourthline.cling.model.meta.DeviceDetails
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CastControllerTest {

    private lateinit var controller: ActivityController<VideoPlayActivity>
    private lateinit var activity: VideoPlayActivity
    private lateinit var episode1: String

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        // The expected clip address is the movie server's base with its trailing "fast/" dropped,
        // plus the media path, giving .../media/v1017-s1-e1.wav.
        episode1 = TestSupport.servers().movieBaseUrl().removeSuffix("fast/") + "media/v1017-s1-e1.wav"
        // Frames take no time: the clock stands still, so neither the local clip nor the renderer moves on by itself
        ShadowChoreographer.setFrameDelay(Duration.ZERO)
        // The cast state starts at STOPED and the device list holds only one device, so the search
        // dialog shows one row and any later PLAYING can only come from the cast itself.
        ControlManager.getInstance().state = ControlManager.CastState.STOPED
        DeviceManager.getInstance().clingDeviceList.clear()
        DeviceManager.getInstance().addDevice(ClingDevice(Device(DeviceDetails("Living Room TV"))))
        // launch only starts an intent; that intent is taken from the shadow application and built
        // into the activity, so the screen gets the same extras real callers send.
        VideoPlayActivity.launch(1017, false)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        controller = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup()
        activity = controller.get()
        // setUp returns only once the local player holds a media item, so every test starts from
        // local playback.
        TestSupport.waitUntil { playing() != null }
    }

    @After
    fun tearDown() {
        // The cast callback is released on the ControlManager singleton before the screen is
        // destroyed, since the singleton is shared across tests.
        ControlManager.getInstance().unInitScreenCastCallback()
        controller.pause().stop().destroy()
    }

    /**
     * Depth-first search of the view tree for the first PlayerView; null when there is none.
     */
    private fun player(v: View): PlayerView? {
        if (v is PlayerView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) player(v.getChildAt(i))?.let { return it }
        return null
    }

    /**
     * Address of the local player's current media item, or null when there is no player or no
     * item, as after a cast starts.
     */
    private fun playing() = player(activity.window.decorView)?.player?.currentMediaItem?.playbackProperties?.uri?.toString()

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

    private fun history() = KAppDBNew.getInstance().historyDao().getHistory(1017)

    /** The player's cast button, then the device in the list it opens. */
    private fun castToTheTv() {
        view<View>(R.id.share_tv_iv).performClick()
        TestSupport.waitUntil { activity.supportFragmentManager.findFragmentByTag("fragment_search_tv") != null }
        val list = (activity.supportFragmentManager.findFragmentByTag("fragment_search_tv") as DialogFragment)
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        TestSupport.waitUntil { list.childCount == 1 }
        // The row's name must match the one device added in setUp before it is tapped.
        assertEquals("Living Room TV", list.getChildAt(0).findViewById<TextView>(R.id.tv_name).text.toString())
        list.getChildAt(0).performClick()
        TestSupport.waitUntil { true }
    }

    private fun renderer(state: String?, position: String?) {
        // Posts a transport report with 00:48:50 as the clip length. A position of 00:01:30 shows
        // as 01:30/48:50 and is stored as 1 × 60 + 30 = 90 s, that is 90,000 ms.
        EventBus.getDefault().post(ControlEvent(AVTransportInfo(state, "00:48:50", position), null))
        TestSupport.waitUntil { true }
    }

    /**
     * Resource id the view's background drawable was created from, which tells the play icon from
     * the pause icon.
     */
    private fun iconOf(id: Int) = shadowOf(view<View>(id).background).createdFromResId

    @Test
    fun castsTheEpisodeToTheChosenDeviceFollowsItAndComesBack() {
        castToTheTv()
        assertEquals(episode1, ClingManager.getInstance().remoteItem.url)
        assertEquals(ControlManager.CastState.PLAYING, ControlManager.getInstance().state)
        assertEquals("Living Room TV正在投屏", view<TextView>(R.id.throw_tv_name_tv).text.toString())
        // Casting leaves the local player without a media item.
        assertNull(playing())

        renderer("PLAYING", "00:01:30")
        assertEquals("01:30/48:50", view<TextView>(R.id.tv_video_time_throw).text.toString())
        assertEquals(R.drawable.exo_controls_pause, iconOf(R.id.throw_state_iv))
        // The renderer's position is written to the history of 1017 in milliseconds, and playIndex
        // 0 is episode one.
        assertEquals(90_000L, history().progress)
        assertEquals(0, history().playIndex)

        // Leaving the cast returns the state to STOPED, hides the cast controls and hands the same
        // episode back to the local player.
        view<View>(R.id.throw_exit_tv).performClick()
        TestSupport.waitUntil { true }
        assertEquals(ControlManager.CastState.STOPED, ControlManager.getInstance().state)
        assertEquals(View.GONE, view<View>(R.id.layout_controller_throw).visibility)
        assertEquals(episode1, playing())
    }

    @Test
    fun theCastControlsPauseResumeAndSeekTheRenderer() {
        castToTheTv()
        val playButton = view<View>(R.id.layout_play_throw)

        // Each tap on the cast play control flips between PAUSED and PLAYING and swaps the icon to
        // match.
        playButton.performClick()
        TestSupport.waitUntil { true }
        assertEquals(ControlManager.CastState.PAUSED, ControlManager.getInstance().state)
        assertEquals(R.drawable.exo_controls_play, iconOf(R.id.throw_state_iv))

        playButton.performClick()
        TestSupport.waitUntil { true }
        assertEquals(ControlManager.CastState.PLAYING, ControlManager.getInstance().state)
        assertEquals(R.drawable.exo_controls_pause, iconOf(R.id.throw_state_iv))

        // the user lets go of the cast seek bar at 10 minutes: the renderer's answer reaches the history
        renderer("PLAYING", "00:00:05")
        val bar = view<SeekBar>(R.id.seekBar_throw)
        bar.progress = 600
        // The bar's progress of 600 is stored as 600,000 ms in the history, replacing the 5-second
        // report posted just before.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        TestSupport.waitUntil { true }
        assertEquals(600_000L, history().progress)
    }

    @Test
    fun rendererStatesOtherThanPlayingShowAsStopped() {
        castToTheTv()

        // PAUSED_PLAYBACK maps to PAUSED with the play icon, PLAYING brings back the pause icon,
        // and NO_MEDIA_PRESENT maps to STOPED with the play icon.
        renderer("PAUSED_PLAYBACK", null)
        assertEquals(ControlManager.CastState.PAUSED, ControlManager.getInstance().state)
        assertEquals(R.drawable.exo_controls_play, iconOf(R.id.throw_state_iv))
        renderer("PLAYING", null)
        assertEquals(R.drawable.exo_controls_pause, iconOf(R.id.throw_state_iv))
        renderer("NO_MEDIA_PRESENT", null)
        assertEquals(ControlManager.CastState.STOPED, ControlManager.getInstance().state)
        assertEquals(R.drawable.exo_controls_play, iconOf(R.id.throw_state_iv))
    }
}
