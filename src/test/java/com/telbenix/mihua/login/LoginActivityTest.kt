/*
 * Exercises the login screen against the test servers. Accounts are added as Login objects in the
 * account store, and login types the credentials and presses the button. A successful login stores
 * the email, password, nick and VIP time in PrefsStore and finishes the activity. On a fresh
 * install, it also fetches the account's server-side history and favourites and merges them into
 * the local database, keeping whichever copy is newer for each video. If that fetch fails, a retry
 * dialog appears: one button fetches again, the other logs in without syncing and leaves the
 * fresh-install flag set.
 */
package com.telbenix.mihua.login

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.util.VipUtils
import com.telbenix.mihua.widget.LoadingProgress
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val servers = TestSupport.servers()

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        ShadowAlertDialog.reset()
    }

    private fun addUser(email: String, pwd: String, vipTime: Long = 0) {
        // vipTime is in seconds; the default of 0 gives a user with no VIP period.
        servers.leanCloud().put("Login", JsonObject().apply {
            addProperty("email", email)
            addProperty("pwd", pwd)
            addProperty("nick", "Nick")
            addProperty("vipTime", vipTime)
        })
    }

    /** What the account uploaded last, as the app's upload sends it (each list URL-encoded, then form-encoded). */
    private fun uploadToServer(email: String, history: String, love: String) {
        fun enc(s: String) = URLEncoder.encode(s, "utf-8")
        val body = "email=${enc(email)}&history=${enc(enc(history))}&love=${enc(enc(love))}"
        // Posts straight to the movie server's updateLoveHistory endpoint, outside the app, to set
        // up what the account already holds on the server.
        val http = URL(servers.movieBaseUrl() + "updateLoveHistory").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        http.outputStream.use { it.write(body.toByteArray()) }
        // A non-200 answer fails the test here instead of showing up later as a missing merge.
        assertEquals(200, http.responseCode)
    }

    private fun login(email: String, pwd: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.email_et).setText(email)
        activity.findViewById<EditText>(R.id.pwd_et).setText(pwd)
        activity.findViewById<View>(R.id.login_bt).performClick()
        return activity
    }

    /**
     * Counts exact "fetchHistoryLove <email>" entries, one per fetch request the fake API
     * received.
     */
    private fun historyFetches(email: String) = servers.movieApi().requests().count { it == "fetchHistoryLove $email" }

    @Test
    fun rightPasswordStoresTheUserAndVipTime() {
        // Thirty days ahead in seconds: now/1000 + 2,592,000.
        val vipUntil = System.currentTimeMillis() / 1000 + 30 * 24 * 3600
        addUser("vip.user@example.com", "vippass99", vipUntil)
        PrefsStore.getInstance().clearNewInstall() // not a fresh install: no history fetch

        val activity = login("vip.user@example.com", "vippass99")
        // Finishing marks the end of the asynchronous login path.
        TestSupport.waitUntil { activity.isFinishing }

        val prefs = PrefsStore.getInstance()
        assertEquals("vip.user@example.com", prefs.getEmail())
        assertEquals("vippass99", prefs.getExtraValue())
        assertEquals("Nick", prefs.nick)
        assertEquals(vipUntil, prefs.vipTime)
        // With vipTime in the future, the VIP check reads as active.
        assertTrue(VipUtils.isVipActive())
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast())
        assertEquals(0, historyFetches("vip.user@example.com"))
    }

    @Test
    fun wrongPasswordOrUnknownEmailIsRefused() {
        addUser("plain.user@example.com", "rightpass1")
        // A wrong password and an unknown email must give the same toast and leave no email
        // stored.
        for (email in listOf("plain.user@example.com", "nobody@example.com")) {
            val activity = login(email, "wrongpass1")
            // The loading view hiding marks the end of the query.
            TestSupport.waitUntil { !activity.findViewById<LoadingProgress>(R.id.loadingView).isShowing }
            assertEquals("账号或者密码输入有误,请重试!", ShadowToast.getTextOfLatestToast())
            assertFalse(activity.isFinishing)
            assertNull(PrefsStore.getInstance().getEmail())
        }
    }

    @Test
    fun invalidInputIsRefusedWithoutQuerying() {
        // Each case trips one check: an empty field, a password that fails the length rule, or an
        // email without "@".
        val cases = listOf(
            Triple("", "somepass1", "Email或密码为空!"),
            Triple("demo@example.com", "short", "Email或密码长度不合法!"),
            Triple("demo.example.com", "demo1234", "Email格式不正确!"),
        )
        for ((email, pwd, toast) in cases) {
            val activity = login(email, pwd)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // The loading view never showed, so no query was made.
            assertFalse(activity.findViewById<LoadingProgress>(R.id.loadingView).isShowing)
        }
    }

    @Test
    fun freshInstallLoginMergesServerHistoryAndFavourites() {
        addUser("sync.user@example.com", "syncpass1")
        // Server history has vod 1 watched at 2000 and vod 2 at 1000; server favourites have vod 3
        // added at 500 and vod 4 at 100.
        uploadToServer(
            "sync.user@example.com",
            """[{"vod_id":1,"watchTime":2000,"progress":5000,"playIndex":2,"sourceIndex":1,"vod_name":"One"},""" +
                """{"vod_id":2,"watchTime":1000,"progress":7000,"vod_name":"Two"}]""",
            """[{"vod_id":3,"addTime":500,"vod_name":"Three"},{"vod_id":4,"addTime":100,"vod_name":"Four"}]"""
        )
        val db = KAppDBNew.getInstance()
        // Locally, vod 2 was watched at 5000 (newer than 1000) and vod 4 added at 900 (newer than
        // 100), so both local rows must survive the merge.
        db.historyDao().insert(KHistoryEntity().apply { vod_id = 2; watchTime = 5000; progress = 1 })
        db.loveDao().insert(KLoveEntity().apply { vod_id = 4; addTime = 900 })

        val activity = login("sync.user@example.com", "syncpass1")
        TestSupport.waitUntil { activity.isFinishing }

        val fromServer = db.historyDao().findByVodId(1)
        // vod 1 exists only on the server, so its time, progress and play index are copied in.
        assertEquals(2000L, fromServer.watchTime)
        assertEquals(5000L, fromServer.progress)
        assertEquals(2, fromServer.playIndex)
        assertEquals("local history newer than the server's stays", 1L, db.historyDao().findByVodId(2).progress)
        assertEquals(500, db.loveDao().findByVodId(3).addTime)
        assertEquals("local favourite newer than the server's stays", 900, db.loveDao().findByVodId(4).addTime)
        // A completed sync clears the fresh-install flag.
        assertFalse(PrefsStore.getInstance().isNewInstall())
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast())
    }

    /** Logs in while the movie API's answers are rejected (clock 3 days off) and waits for the retry dialog. */
    private fun loginWithFailingFetch(email: String, pwd: String): LoginActivity {
        addUser(email, pwd)
        // Shifts the fake API's clock by 3 days so it rejects requests. The finally block restores
        // it, so a later retry succeeds.
        servers.movieApi().setClockOffsetMillis(3L * 24 * 3600 * 1000)
        try {
            val activity = login(email, pwd)
            TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals("获取您的观看历史和播单失败,请重试", message())
            assertFalse(activity.isFinishing)
            return activity
        } finally {
            servers.movieApi().setClockOffsetMillis(0)
        }
    }

    private fun message() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /**
     * Presses a button on whichever dialog is latest, because declining shows a second dialog.
     */
    private fun press(button: Int) = ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()

    @Test
    fun failedHistoryFetchCanBeRetried() {
        val activity = loginWithFailingFetch("retry.user@example.com", "retrypass1")

        press(AlertDialog.BUTTON_POSITIVE)
        TestSupport.waitUntil { activity.isFinishing }
        // The failed fetch plus the retry make two requests.
        assertEquals(2, historyFetches("retry.user@example.com"))
        assertFalse(PrefsStore.getInstance().isNewInstall())
    }

    @Test
    fun decliningTheRetryWarnsAndLogsInWithoutTheSync() {
        val activity = loginWithFailingFetch("decline.user@example.com", "declinepass1")

        press(AlertDialog.BUTTON_NEGATIVE)
        // Declining replaces the retry dialog with this warning, and its positive button then
        // completes the login.
        assertEquals("\u5982\u679c\u4e4b\u540e\u9700\u8981\u83b7\u53d6\u60a8\u7684\u89c2\u770b\u5386\u53f2\u548c\u64ad\u5355,\u60a8\u9700\u8981\u91cd\u65b0\u767b\u5f55", message())
        press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast())
        assertEquals("decline.user@example.com", PrefsStore.getInstance().getEmail())
        assertTrue("the next login of a fresh install syncs again", PrefsStore.getInstance().isNewInstall())
        // Only the first, failed fetch was made; declining sends none.
        assertEquals(1, historyFetches("decline.user@example.com"))
    }
}
