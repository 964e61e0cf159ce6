/*
 * Checks that the messaging service turns an incoming push into a system notification, and that
 * tapping it goes through MainActivity to the video player only when the push data asks for it.
 * Each test builds a RemoteMessage from a bundle of notification keys plus extra data pairs and
 * hands it straight to a newly created service. It then reads the notifications recorded by
 * Robolectric's shadow NotificationManager. The tap intent is replayed by launching MainActivity
 * with it, and the started-activity queue is then scanned for VideoPlayActivity to find which
 * video id was opened.
 */
package com.telbenix.mihua.firebase

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.telbenix.mihua.MainActivity
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.util.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each access re-reads the shadow's list and sees notifications posted by
     * a later receive in the same test.
     */
    private val notifications get() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Before
    fun setUp() {
        TestSupport.servers()
        TestSupport.resetSingletons()
        // Stores a category list holding one category with id 12 before any push arrives.
        PrefsStore.get().videoTitleNew = "[{\"list_id\":12,\"list_name\":\"Drama 剧\"}]"
    }

    @Test
    fun pushWithDataPostsANotificationWhoseTapOpensTheVideo() {
        receive("push_type" to "1", "video_id" to "1003", "video_name" to "The Ninth Gate Heist")

        assertEquals(1, notifications.size)
        // savedIntent is the Intent wrapped by the notification's PendingIntent, so the test can
        // check and replay what a tap would deliver.
        val tap = shadowOf(notifications[0].contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        // Starting MainActivity with the tap intent is what lets the app decide whether to go on
        // to the video player.
        Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        assertEquals(1003, openedVideoId())
    }

    @Test
    fun pushWithoutDataPostsNothingAndWithoutPushTypeOpensNoVideo() {
        receive()
        assertTrue(notifications.isEmpty())

        // A message with a video id but no push_type still yields a notification, because receive
        // always supplies the title and body keys.
        receive("video_id" to "1003")
        assertEquals(1, notifications.size)
        val tap = shadowOf(notifications[0].contentIntent).savedIntent
        Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        // openedVideoId returns null when the queue runs out without a VideoPlayActivity start.
        assertEquals(null, openedVideoId())
    }

    @Test
    fun aPushWhosePictureFailsToLoadIsPostedWithoutIt() {
        // Drops the "fast/" suffix from the movie server's base URL and adds a picture path the
        // server has no file for, so the image download fails.
        val missing = TestSupport.servers().movieBaseUrl().removeSuffix("fast/") + "pic/missing.jpg"
        receive("gcm.n.image" to missing, "video_id" to "1003")
        // The notification is not posted synchronously here, so the test polls until one appears.
        TestSupport.waitUntil { notifications.isNotEmpty() }
        assertEquals("New episode", notifications[0].extras.getString(Notification.EXTRA_TITLE))
    }

    private fun receive(vararg data: Pair<String, String>) {
        val bundle = Bundle().apply {
            // Setting "gcm.n.e" to "1" marks the bundle as a notification message in the Firebase
            // wire format, and every message carries the same title and body.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New episode")
            putString("gcm.n.body", "Watch it now")
            data.forEach { (k, v) -> putString(k, v) }
        }
        // Each message goes to a new service instance built by Robolectric, so it has an attached
        // Context and needs no transport.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(bundle))
    }

    private fun openedVideoId(): Int? {
        val started = shadowOf(app)
        while (true) {
            // Takes started intents one at a time and skips any that are not for
            // VideoPlayActivity, such as MainActivity itself; -1 means the extra was missing.
            val next: Intent = started.nextStartedActivity ?: return null
            if (next.component?.className == VideoPlayActivity::class.java.name) {
                return next.getIntExtra("video_id_key", -1)
            }
        }
    }
}
