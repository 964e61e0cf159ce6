package com.telbenix.mihua

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServers

/** Shared by the tests: the stand-in servers on the ports config.xml names, fresh singletons, and waiting. */
object TestSupport {

    /** Starts the stand-in servers once per JVM on the ports config.xml names. */
    fun servers(): StubServers = StubServers.shared(4566, 4567)

    /** Robolectric makes a new Application for each test; the app's singletons must not keep the previous one. */
    fun resetSingletons() {
        clear(com.telbenix.mihua.util.PrefsStore::class.java, "store")
        clear(com.telbenix.mihua.db.KAppDBNew::class.java, "database")
        clear(com.vallelor.library.db.DownloadDb::class.java, "database")
        clear(com.vallelor.library.settings.NetPlaySettings::class.java, "instance")
        com.vallelor.library.settings.NetPlaySettings.application = App.app
    }

    private fun clear(type: Class<*>, field: String) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [done] holds, while background threads and the servers answer. */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
