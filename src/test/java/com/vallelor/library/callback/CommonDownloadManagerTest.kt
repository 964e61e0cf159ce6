/*
 * Drives CommonDownloadManager under Robolectric and checks each episode's row in DownloadDb
 * against ExoPlayer's download for the same URL. The first test turns net play off to hold
 * downloads back. It then watches pause and resume pass the three running slots between episodes,
 * turns net play on and waits for every row to reach 4. The second test checks that the facade's
 * parseDownload reports onReady for a file address.
 */
package com.vallelor.library.callback

import com.google.android.exoplayer2.offline.Download
import com.telbenix.mihua.TestSupport
import com.vallelor.library.DownloadHost
import com.vallelor.library.common.CommonNetService
import com.vallelor.library.common.DownloadRegistry
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.settings.NetPlaySettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonDownloadManagerTest {
    private val host = DownloadHost()

    @Before
    fun setUp() {
        // Runs before host.setUp() so that the setup works on the reset singletons.
        TestSupport.resetSingletons()
        TestSupport.servers()
        host.setUp()
    }

    @After
    fun tearDown() {
        host.tearDown()
    }

    @Test
    fun pauseAndResumeChangeTheStateAndHandOverOneOfTheThreeSlots() {
        // On mobile data without permission, ExoPlayer keeps the downloads queued.
        NetPlaySettings.getInstance().setNetPlay(false)
        val manager = CommonDownloadManager.getInstance()
        val episodes = (1..4).map { episode("v1017-s1-e$it") }
        episodes.forEach { manager.addDownloadTask(it) }
        // Polls until ExoPlayer holds the first three downloads as queued, calling
        // host.runServiceStarts() on each check. Only three rows get state 2 and the fourth stays
        // 0, one row per slot.
        TestSupport.waitUntil { host.runServiceStarts(); episodes.take(3).all { exoDownload(it)?.state == Download.STATE_QUEUED } }
        assertEquals(listOf(2, 2, 2, 0), states(episodes))

        // Pausing the first episode frees its slot. Its row goes to 1 and the fourth episode takes
        // the slot, so its 0 becomes 2.
        manager.togglePlayPause(row(episodes[0])!!)
        TestSupport.waitUntil { exoDownload(episodes[0])?.state == Download.STATE_STOPPED }
        assertEquals(listOf(1, 2, 2, 2), states(episodes))

        // Resuming with three running sets the oldest back to waiting.
        manager.togglePlayPause(row(episodes[0])!!)
        // This is asserted without waiting, so togglePlayPause must update the rows before it
        // returns. Episode one takes a slot again (2), and episode two, the oldest of the running
        // ones, drops to 0.
        assertEquals(listOf(2, 0, 2, 2), states(episodes))
        NetPlaySettings.getInstance().setNetPlay(true)
        // Once net play is allowed the held downloads run, and each row ends at 4, the finished
        // state that DownloadDbTest checks.
        TestSupport.waitUntil { host.runServiceStarts(); states(episodes) == listOf(4, 4, 4, 4) }
    }

    @Test
    fun parsingAFileAddressTellsTheCallerTheDownloadWasQueued() {
        var ready = false
        // onError records nothing, so a failure only leaves ready false and the wait never
        // succeeds.
        DownloadRegistry.getDownloadFacade().parseDownload("e1", episode("v1017-s1-e1").downloadUrl!!, object : DownloadCallback {
            override fun onReady() { ready = true }
            override fun onError() {}
        })
        TestSupport.waitUntil { ready }
    }

    private fun episode(name: String) = DownloadEntity().apply {
        // Each name gives a distinct URL, and that URL is both the row's lookup key and the
        // ExoPlayer download id.
        downloadUrl = "http://127.0.0.1:4566/media/$name.wav"
        episodeName = name
        videoName = "Iron Harbor Run"
        videoId = 1001
        sourceWebUrl = "source_ok"
    }

    private fun row(episode: DownloadEntity) = DownloadDb.getInstance().dao().getByDownloadUrl(episode.downloadUrl!!)

    /**
     * The !! makes a missing row fail the test here rather than produce a null state.
     */
    private fun states(episodes: List<DownloadEntity>) = episodes.map { row(it)!!.state }

    private fun exoDownload(episode: DownloadEntity) =
        DownloadRegistry.getDownloadManager().downloadIndex.getDownload(episode.downloadUrl!!)
}
