package com.vallelor.library.callback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.android.exoplayer2.offline.Download
import com.telbenix.mihua.TestSupport
import com.vallelor.library.common.CommonNetService
import com.vallelor.library.common.DownloadRegistry
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.settings.NetPlaySettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class CommonDownloadManagerTest {
    private var service: ServiceController<CommonNetService>? = null

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        TestSupport.servers()
        validatedMobileNetwork()
        forgetManager()
    }

    @After
    fun tearDown() {
        service?.destroy()
    }

    @Test
    fun anAddedEpisodeIsDownloadedAndItsRowFinishes() {
        NetPlaySettings.getInstance().setNetPlay(true)
        val episode = episode("v1001-s1-e1")

        CommonDownloadManager.getInstance().addDownloadTask(episode)
        TestSupport.waitUntil { runServiceStarts(); row(episode)?.state == 4 }

        assertEquals(WAV_BYTES, row(episode)!!.contentLength)
        assertTrue(DownloadRegistry.cache!!.isCached(episode.downloadUrl!!, 0, WAV_BYTES))
    }

    @Test
    fun pauseAndResumeChangeTheStateAndHandOverOneOfTheThreeSlots() {
        // On mobile data without permission, ExoPlayer keeps the downloads queued.
        NetPlaySettings.getInstance().setNetPlay(false)
        val manager = CommonDownloadManager.getInstance()
        val episodes = (1..4).map { episode("v1017-s1-e$it") }
        episodes.forEach { manager.addDownloadTask(it) }
        TestSupport.waitUntil { runServiceStarts(); episodes.take(3).all { exoDownload(it)?.state == Download.STATE_QUEUED } }
        assertEquals(listOf(2, 2, 2, 0), states(episodes))

        manager.togglePlayPause(row(episodes[0])!!)
        TestSupport.waitUntil { exoDownload(episodes[0])?.state == Download.STATE_STOPPED }
        assertEquals(listOf(1, 2, 2, 2), states(episodes))

        // Resuming with three running sets the oldest back to waiting.
        manager.togglePlayPause(row(episodes[0])!!)
        assertEquals(listOf(2, 0, 2, 2), states(episodes))
        NetPlaySettings.getInstance().setNetPlay(true)
        TestSupport.waitUntil { runServiceStarts(); states(episodes) == listOf(4, 4, 4, 4) }
    }

    private fun episode(name: String) = DownloadEntity().apply {
        downloadUrl = "http://127.0.0.1:4566/media/$name.wav"
        episodeName = name
        videoName = "Iron Harbor Run"
        videoId = 1001
        sourceWebUrl = "source_ok"
    }

    private fun row(episode: DownloadEntity) = DownloadDb.getInstance().dao.getByDownloadUrl(episode.downloadUrl!!)

    private fun states(episodes: List<DownloadEntity>) = episodes.map { row(it)!!.state }

    private fun exoDownload(episode: DownloadEntity) =
        DownloadRegistry.getDownloadManager().downloadIndex.getDownload(episode.downloadUrl!!)

    /** Plays the system's part: the intents the app sends to CommonNetService reach the service. */
    private fun runServiceStarts() {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            val controller = service ?: Robolectric.buildService(CommonNetService::class.java).create()
            service = controller
            controller.withIntent(intent).startCommand(0, 1)
        }
    }

    /** ExoPlayer runs downloads only on a network the system has validated; Robolectric's has no capabilities. */
    private fun validatedMobileNetwork() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * ExoPlayer's manager lives for the JVM (built here first, so setNetPlay reaches it); the app's
     * manager keeps the previous test's database, so the next getInstance builds one on this test's.
     * Robolectric forgets, between tests, the receiver the manager's network watcher registered; it is
     * registered again so that a change of the network requirement can unregister it.
     */
    private fun forgetManager() {
        val exoManager = DownloadRegistry.getDownloadManager()
        val watcher = exoManager.field("requirementsWatcher")
        (exoManager.field("context") as Context).registerReceiver(watcher.field("receiver") as BroadcastReceiver, IntentFilter())
        val field = CommonDownloadManager::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as CommonDownloadManager?)?.let {
            it.setUiTimerEnabled(false)
            exoManager.removeListener(it)
        }
        field.set(null, null)
    }

    private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    private companion object {
        const val WAV_BYTES = 44L + 3 * 8000
    }
}
