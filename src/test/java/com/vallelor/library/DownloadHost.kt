package com.vallelor.library

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.vallelor.library.callback.CommonDownloadManager
import com.vallelor.library.common.CommonNetService
import com.vallelor.library.common.DownloadRegistry
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The device's part in the download tests: a validated network, the download service, a fresh app manager. */
class DownloadHost {
    private var service: ServiceController<CommonNetService>? = null

    fun setUp() {
        validatedMobileNetwork()
        forgetManager()
    }

    fun tearDown() {
        service?.destroy()
    }

    /** Plays the system's part: the intents the app sends to CommonNetService reach the service. */
    fun runServiceStarts() {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            if (intent.component?.className != CommonNetService::class.java.name) continue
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
}
