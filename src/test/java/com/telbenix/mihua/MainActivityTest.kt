/*
 * Robolectric tests of MainActivity against the local test servers. They cover the first home
 * tab's list, the back-press exit window, the continue-watching popup, and the update, notice and
 * error dialogs driven by the server's "Update" row. They also cover the category blacklist and
 * push intents. setUp clears the singletons and stores a named catalogue. Tests that change the
 * Update row first keep the original in updateRow, and tearDown puts it back and undoes the RxJava
 * hooks. The helpers walk the nested view pagers and view trees, and read the intents of started
 * activities.
 */
package com.telbenix.mihua

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.util.PrefsStore
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.internal.observers.LambdaObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val servers = TestSupport.servers()
    /**
     * The Update row as it was before the test changed or removed it. It stays null when the test
     * left the row alone, and then tearDown restores nothing.
     */
    private var updateRow: JsonObject? = null

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        // A stored catalogue with names (the built-in one is blank), as StartApp stores it.
        PrefsStore.get().videoTitleNew = "[{\"list_id\":12,\"list_name\":\"Drama 剧\"}," +
                "{\"list_id\":13,\"list_name\":\"Crime 剧\"},{\"list_id\":5,\"list_name\":\"Action 片\"}," +
                "{\"list_id\":96,\"list_name\":\"Talk show 艺\"}]"
    }

    @After
    fun tearDown() {
        updateRow?.let { servers.leanCloud().put("Update", it) }
        // Undoes the computation-scheduler handler and subscribe hook set by the back-press test,
        // so they do not reach later tests.
        RxJavaPlugins.reset()
    }

    @Test
    fun homeTabListsTheServersVideosOfItsCategoryAndATapOpensOne() {
        val main = start().get()
        await { names(firstHomeTab(main)?.view).isNotEmpty() }

        // The first home tab belongs to list 12, the first entry of the catalogue stored in setUp.
        val expected = servers.movieApi().videos().filter { it["vod_cid"].asString == "12" }
        // Both sides are sorted, so only the set of names is checked, not their order.
        assertEquals(expected.map { it["vod_name"].asString }.sorted(), names(firstHomeTab(main)?.view).sorted())
        val first = (firstHomeTab(main)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)).getChildAt(0)
        val name = first.findViewById<TextView>(R.id.video_name_tv).text.toString()
        first.findViewById<View>(R.id.video_pic_iv).performClick()
        assertEquals(expected.first { it["vod_name"].asString == name }["vod_id"].asInt, openedVideoId())
    }

    @Test
    fun secondBackPressWithinOneAndAHalfSecondsClosesTheAppOnePressDoesNot() {
        val main = start().get()
        await { names(firstHomeTab(main)?.view).isNotEmpty() }

        val clock = TestScheduler() // the 1.5 s window runs on this clock
        // Installed before the first press, so the timer that press starts runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // 1600 ms is past the 1.5 s window, so the first press's window has closed.
        clock.advanceTimeBy(1600, TimeUnit.MILLISECONDS)
        idle(0)
        main.onBackPressed() // the window has passed: this press opens a new one
        assertFalse(main.isFinishing)

        // 1400 ms is inside the window opened by the second press, so the third press exits.
        clock.advanceTimeBy(1400, TimeUnit.MILLISECONDS)
        idle(0)
        val decided = holdExitDecision { main.onBackPressed() }
        assertTrue(main.isFinishing)
        // With no download running the check answers false, which makes ExitProcessConsumer end the process.
        TestSupport.waitUntil { decided.isNotEmpty() }
        // Exactly one answer is expected, and it must be false.
        assertEquals(listOf<Any?>(false), decided)
    }

    @Test
    fun continueWatchingPopupPlaysTheNewestHistoryEntry() {
        val db = KAppDBNew.getDatabase()
        // Two history rows; 1202 has the later watchTime (2000 against 1000), so it is the newest.
        listOf(1201 to 1_000L, 1202 to 2_000L).forEach { (id, time) ->
            db.videoDao.insert(VideoEntity().apply { vod_id = id; vod_name = "v$id"; vod_cid = 12 })
            db.historyDao.insert(KHistoryEntity().apply { vod_id = id; watchTime = time; progress = 60_000 })
        }
        val main = start().get()

        // The popup is the fragment tagged "fragment_watch_history"; the test waits until it has a
        // view.
        await { main.supportFragmentManager.findFragmentByTag("fragment_watch_history")?.view != null }
        main.supportFragmentManager.findFragmentByTag("fragment_watch_history")!!.requireView().performClick()
        assertEquals(1202, openedVideoId())
    }

    @Test
    fun leavingARestartedScreenBeforeItsPopupIsDueDoesNotCrash() {
        KAppDBNew.getDatabase().videoDao.insert(VideoEntity().apply { vod_id = 1201; vod_name = "v1201"; vod_cid = 12 })
        KAppDBNew.getDatabase().historyDao.insert(KHistoryEntity().apply { vod_id = 1201; watchTime = 1_000L })
        val first = start()
        await { first.get().supportFragmentManager.findFragmentByTag("fragment_watch_history")?.view != null }
        // Turned while the popup shows, then left before the restarted screen's popup is due.
        val main = first.recreate().pause().stop().get()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        // Exceptions that escape to the main thread are collected here. The previous handler is
        // put back in the finally block.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            // Ends on either a recorded crash or the popup fragment being gone.
            await { crashes.isNotEmpty() || main.supportFragmentManager.findFragmentByTag("fragment_watch_history") == null }
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        // Comparing with an empty list prints the collected exceptions if there are any.
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun optionalUpdateRowShowsACancelableDialogWhoseConfirmOpensTheStore() {
        // type 1 marks an optional update; app_code 2 is above the installed version 1.
        changeUpdateRow { addProperty("type", 1); addProperty("app_code", 2) }
        val main = start().get()

        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).isCancelable)
        // The optional dialog does not hold up the main pager, which already has its adapter.
        assertNotNull(main.findViewById<ViewPager>(R.id.main_vp).adapter)
        // An optional update stores no forced-update info.
        assertNull(PrefsStore.get().forceUpdateInfo)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(0)
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("market://details?id=" + main.packageName, store.dataString)
    }

    @Test
    fun forcedUpdateRowIsStoredAndBlocksTheNextStart() {
        // type 2 marks a forced update.
        changeUpdateRow { addProperty("type", 2); addProperty("app_code", 2) }
        start()
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
        assertEquals(2, PrefsStore.get().forceUpdateInfo?.version)

        val first = ShadowAlertDialog.getLatestAlertDialog()
        // A second launch reads the stored forced-update info. idle(100) gives it time to show its
        // dialog.
        val next = start().get()
        idle(100)
        val blocking = ShadowAlertDialog.getLatestAlertDialog()
        // The blocking dialog must be a new one, not the first launch's dialog still being
        // reported.
        assertNotSame(first, blocking)
        assertTrue(blocking.isShowing && !shadowOf(blocking).isCancelable)
        // The blocked start builds no main pager adapter, so there are no tabs.
        assertNull(next.findViewById<ViewPager>(R.id.main_vp).adapter)
    }

    @Test
    fun noticeShowsUntilConfirmedAndOnlyForTheVersionsItNames() {
        // The notice is "&"-separated as id, version and text: id 7, version 1, text "Hello
        // viewers".
        changeUpdateRow { addProperty("notice", "7&1&Hello viewers") }
        val main = start().get()
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Hello viewers", shadowOf(notice).message.toString())
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(0)
        // Confirming stores the notice id, 7 here.
        assertEquals(7, PrefsStore.get().noticeId)

        // Later checks handing on the same notice, or one for a version above the installed 1, show nothing.
        MainActivity.handleNotice(main, "7&1&Hello viewers")
        MainActivity.handleNotice(main, "8&2&Only for version 2")
        // Neither call opened a dialog, so the latest dialog is still the first notice.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun failedUpdateCheckBuildsNoTabsUntilRetrySucceeds() {
        val row = servers.leanCloud().objects("Update")[0]
        // Kept before the removal so tearDown puts the row back even if an assertion fails.
        updateRow = row
        servers.leanCloud().remove("Update", row["objectId"].asString)
        val main = start().get()
        await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val error = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.net_error), shadowOf(error).message.toString())
        assertNull(main.findViewById<ViewPager>(R.id.main_vp).adapter)

        // The row is put back before retry is pressed, so the retried check succeeds.
        servers.leanCloud().put("Update", row)
        error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick() // retry
        await { firstHomeTab(main) != null }
    }

    @Test
    fun blacklistedCategoryGetsNoHomeTab() {
        // black_class "12" removes list 12 from the home tabs.
        changeUpdateRow { addProperty("black_class", "12") }
        val main = start().get()
        await { firstHomeTab(main) != null }

        val tabs = homeTabs(main)!!
        assertEquals(1, tabs.count)
        // With list 12 gone, the single remaining tab carries list 13's name.
        assertEquals("Crime 剧", tabs.getPageTitle(0))
    }

    @Test
    fun pushIntentReachingTheRunningScreenOpensItsVideo() {
        val controller = start()
        await { names(firstHomeTab(controller.get())?.view).isNotEmpty() }

        // The push arrives through newIntent on the running activity. video_id is passed as the
        // string "1003" but comes out as the int 1003.
        controller.newIntent(Intent().putExtra("push_type", "1").putExtra("video_id", "1003"))
        assertEquals(1003, openedVideoId())
    }

    private fun start(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun changeUpdateRow(change: JsonObject.() -> Unit) {
        val row = servers.leanCloud().objects("Update")[0]
        updateRow = row
        // A deep copy is changed and stored, so the kept original stays as it was for tearDown to
        // restore.
        servers.leanCloud().put("Update", row.deepCopy().apply(change))
    }

    /** Runs [press] while the exit check's answer is held here instead of reaching ExitProcessConsumer. */
    private fun holdExitDecision(press: () -> Unit): MutableList<Any?> {
        val decided = mutableListOf<Any?>()
        // Only LambdaObserver subscribers are swapped for the recording observer; every other
        // observer passes through unchanged. The recorder keeps emitted values and errors, and
        // ignores completion.
        RxJavaPlugins.setOnObservableSubscribe { _: Observable<*>, observer: Observer<*> ->
            if (observer is LambdaObserver<*>) object : Observer<Any?> {
                override fun onSubscribe(d: Disposable) = Unit
                override fun onNext(t: Any) { decided.add(t) }
                override fun onError(e: Throwable) { decided.add(e) }
                override fun onComplete() = Unit
            } else observer
        }
        press()
        // The hook is removed right after the press. An answer that arrives later still goes to
        // the recording observer already subscribed.
        RxJavaPlugins.setOnObservableSubscribe(null)
        return decided
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits while letting the clock run, so frames are drawn and posted work comes due. */
    private fun await(done: () -> Boolean) = TestSupport.waitUntil { idle(16); done() }

    private fun homeTabs(main: MainActivity): FragmentPagerAdapter? {
        // The main pager's first page is the home fragment, whose nested viewpager holds the
        // category tabs.
        val home = (main.findViewById<ViewPager>(R.id.main_vp).adapter as? FragmentPagerAdapter)?.getItem(0)
        return home?.view?.findViewById<ViewPager>(R.id.viewpager)?.adapter as? FragmentPagerAdapter
    }

    private fun firstHomeTab(main: MainActivity): Fragment? = homeTabs(main)?.getItem(0)

    /**
     * Collects the text of every video_name_tv under the view in tree order. A null view or a
     * plain view gives an empty list.
     */
    private fun names(view: View?): List<String> = when {
        view is TextView && view.id == R.id.video_name_tv -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { names(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun openedVideoId(): Int? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            // Drains the started-activity queue, skipping other activities, until it finds a
            // VideoPlayActivity. It returns null when the queue runs out, and -1 when that intent
            // has no video_id_key.
            val started = app.nextStartedActivity ?: return null
            if (started.component?.className == VideoPlayActivity::class.java.name) {
                return started.getIntExtra("video_id_key", -1)
            }
        }
    }
}
