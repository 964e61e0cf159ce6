/*
 * Robolectric tests for the me tab of MainActivity: the logged-in user's name and VIP expiry,
 * logout through SettingsActivity, the pay picker when Play billing is missing, the screens each
 * link opens, and the picture-in-picture and mobile-data toggles. Each test starts from setUp,
 * which resets the app singletons, starts the stub servers and seeds PrefsStore with categories
 * and a logged-in user, in that order, so that the seeded values land in the fresh store. Tests
 * then reach the tab through openMeTab and read launched activities from the application shadow's
 * queue of started intents.
 */
package com.telbenix.mihua.my

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.telbenix.mihua.App
import com.telbenix.mihua.MainActivity
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.util.CategoryCatalog
import com.telbenix.mihua.util.PrefsStore
import com.telbenix.mihua.util.VipUtils
import com.vallelor.library.settings.NetPlaySettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MeFragmentTest {

    private val vipUntil = System.currentTimeMillis() / 1000 + 10 * 86400

    @Before
    fun setUp() {
        // Must run before the seeding below, or the values would be written into a store that the
        // reset then discards.
        TestSupport.resetSingletons()
        TestSupport.servers()
        PrefsStore.get().apply {
            // The category catalog goes in as JSON under videoTitleNew; the user fields that
            // follow are the ones the me tab shows as "VIP Demo" once vipTime is set.
            videoTitleNew = Gson().toJson(CategoryCatalog.getCategories())
            setEmail("demo@example.com")
            setExtraValue("demo1234")
            setNick("Demo")
        }
    }

    /** MainActivity with its 5th tab (the me tab) selected; returns the controller and the tab's view. */
    private fun openMeTab(): Pair<ActivityController<MainActivity>, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Tabs appear asynchronously; until there are five, getTabAt(4) returns null and the !!
        // would throw.
        TestSupport.waitUntil { main.get().findViewById<TabLayout>(R.id.nav_view).tabCount == 5 }
        main.get().findViewById<TabLayout>(R.id.nav_view).getTabAt(4)!!.select()
        // Waits for a resumed MeFragment, because requireView on the next line throws while the
        // fragment has no view.
        TestSupport.waitUntil { main.get().supportFragmentManager.fragments.any { it is MeFragment && it.isResumed } }
        return main to main.get().supportFragmentManager.fragments.first { it is MeFragment }.requireView()
    }

    /**
     * Pops started intents until one targets the named class; intents for other screens are
     * consumed and lost, and an empty queue fails the test with the name.
     */
    private fun nextStarted(name: String): Intent {
        val app = shadowOf(App.app)
        while (true) {
            val i = app.nextStartedActivity ?: error("$name not started")
            if (i.component?.className == name) return i
        }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun showsLoggedInUserAndExpiryAndLogoutFromSettingsClearsThem() {
        PrefsStore.get().vipTime = vipUntil
        val (main, me) = openMeTab()

        assertEquals("VIP Demo", text(me, R.id.user_email_tv))
        assertEquals("VIP until " + SimpleDateFormat("yyyy-MM-dd").format(Date(vipUntil * 1000)), text(me, R.id.free_time_tv))
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.vip_iv).visibility)

        me.findViewById<View>(R.id.setting_iv).performClick()
        // Robolectric does not start the activity itself, so the test builds SettingsActivity from
        // the intent the settings icon sent.
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, nextStarted(SettingsActivity::class.java.name)).setup().get()
        val logout = settings.findViewById<View>(R.id.logout_tv)
        assertEquals(View.VISIBLE, logout.visibility)
        logout.performClick()
        // Logout hides its own button, ends the login and sets vipTime to 0, so the tab must fall
        // back to its logged-out text.
        assertEquals(View.GONE, logout.visibility)
        assertFalse(VipUtils.isLoggedIn())
        assertEquals(0L, PrefsStore.get().vipTime)

        // The same view object is kept; pausing and resuming lets the fragment read the cleared
        // preferences again in onResume.
        main.pause().resume()
        assertEquals(App.app.getString(R.string.login_go), text(me, R.id.user_email_tv))
        assertEquals(View.GONE, me.findViewById<View>(R.id.free_time_tv).visibility)
    }

    @Test
    fun payWithoutPlayStoreReportsBillingUnavailableAndKeepsVipTime() {
        val (main, me) = openMeTab()
        me.findViewById<View>(R.id.pay_money_tv).performClick()
        // The picker is a fragment tagged "tag_fragment_google" that gets its view only after the
        // click has been handled.
        TestSupport.waitUntil { main.get().supportFragmentManager.findFragmentByTag("tag_fragment_google")?.view != null }
        val picker = main.get().supportFragmentManager.findFragmentByTag("tag_fragment_google")!!.requireView()
        val rows = picker.findViewById<RecyclerView>(R.id.pay_rv)
        // The RecyclerView is measured and laid out by hand so that it binds its rows; 1000 × 3000
        // px is tall enough for all four.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 3000)
        assertEquals(4, rows.childCount)
        assertEquals("3 months VIP", text(rows.getChildAt(2), R.id.des_tv))

        // Row 2 is the three-month plan; with no Play Store the purchase fails and leaves the
        // stored VIP time at 0.
        rows.getChildAt(2).performClick()
        TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(
            App.app.getString(R.string.pay_failed_click_retry),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString()
        )
        assertEquals(0L, PrefsStore.get().vipTime)
    }

    @Test
    fun linksOpenTheirScreens() {
        // Logged out, both login_ll and pay_money_tv lead to LoginActivity, as the map below
        // expects.
        PrefsStore.get().clearLoginData()
        val (_, me) = openMeTab()
        // Drains the intents sent while the tab opened, so that each click's intent is the next
        // one in the queue.
        while (shadowOf(App.app).nextStartedActivity != null) Unit
        val links = mapOf(
            R.id.history_rl to "com.telbenix.mihua.history.HistoryActivity",
            R.id.store_rl to "com.telbenix.mihua.love.LoveActivity",
            R.id.download_rl to "com.telbenix.mihua.download.DownloadDetailFragmenta",
            R.id.search_iv to "com.telbenix.mihua.search.SearchActivity",
            R.id.setting_iv to SettingsActivity::class.java.name,
            R.id.login_ll to "com.telbenix.mihua.login.LoginActivity",
            R.id.pay_money_tv to "com.telbenix.mihua.login.LoginActivity"
        )
        // mapOf keeps insertion order, so the clicks run in the order listed, and each must start
        // exactly the named class.
        for ((id, screen) in links) {
            me.findViewById<View>(id).performClick()
            assertEquals(screen, shadowOf(App.app).nextStartedActivity.component?.className)
        }

        me.findViewById<View>(R.id.mm_rl).performClick()
        // The mail link starts a chooser; the ACTION_SENDTO intent with a mailto URI is inside it
        // as EXTRA_INTENT.
        val mail = shadowOf(App.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        me.findViewById<View>(R.id.update_app_rl).performClick()
        assertEquals("market://details?id=" + App.app.packageName, shadowOf(App.app).nextStartedActivity.dataString)
    }

    @Test
    fun pictureInPictureIsForVipOnlyAndMobileDataToggleIsSaved() {
        val (main, me) = openMeTab()
        val pip = me.findViewById<CheckBox>(R.id.pp_cb)
        // For a user without VIP the click is undone (the box stays unchecked) and a dialog shows
        // p_in_p_tips.
        pip.performClick()
        assertFalse(pip.isChecked)
        assertEquals(App.app.getString(R.string.p_in_p_tips), shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).message.toString())

        PrefsStore.get().vipTime = vipUntil
        main.pause().resume()
        // After VIP is set and the tab resumes, the box shows checked; clicking it then turns
        // isPpModel off.
        assertTrue(pip.isChecked)
        pip.performClick()
        assertFalse(PrefsStore.get().isPpModel)

        val mobile = me.findViewById<CheckBox>(R.id.download_type_cb)
        // Setting the checkbox directly fires its listener, which must write the same value to
        // NetPlaySettings.isNetPlay.
        mobile.isChecked = !mobile.isChecked
        assertEquals(mobile.isChecked, NetPlaySettings.getInstance().isNetPlay)
    }
}
