/*
 * Robolectric test for SettingsActivity with nobody logged in: the logout button stays hidden, the
 * disclaimer row opens DisclaimerActivity with its version text, and the share row sends a chooser
 * wrapping an ACTION_SEND intent whose text ends with the app's store id.
 */
package com.telbenix.mihua.my

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Before
    fun setUp() {
        // No user is seeded, which is why the logout button below must be GONE.
        TestSupport.resetSingletons()
    }

    @Test
    fun disclaimerOpensAndAppShareSendsThePlayStoreLink() {
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.logout_tv).visibility)

        settings.findViewById<View>(R.id.disclaimer_rl).performClick()
        // The disclaimer is built from the intent that the row queued, since Robolectric does not
        // launch it.
        val disclaimer = Robolectric.buildActivity(DisclaimerActivity::class.java, shadowOf(App.app).nextStartedActivity).setup().get()
        assertEquals("Version 1.0", disclaimer.findViewById<TextView>(R.id.version_tv).text.toString())

        settings.findViewById<View>(R.id.app_share_rl).performClick()
        // The share intent is wrapped in a chooser; the inner ACTION_SEND intent sits in
        // EXTRA_INTENT.
        val share = shadowOf(App.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + App.app.packageName))
    }
}
