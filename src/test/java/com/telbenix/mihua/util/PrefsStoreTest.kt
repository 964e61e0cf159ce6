/*
 * Tests for PrefsStore: the per-day count of registrations, the stored order of video sources, and
 * when the update check falls due. Each starts from resetSingletons so that values from earlier
 * tests are gone.
 */
package com.telbenix.mihua.util

import android.content.Context
import com.telbenix.mihua.App
import com.telbenix.mihua.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class PrefsStoreTest {

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
    }

    @Test
    fun registrationsAreCountedForTodayOnly() {
        val store = PrefsStore.get()
        // A fresh store has no registrations today.
        assertEquals(0, store.getRegisterDateCount())
        repeat(3) { store.recordRegisterDate() }
        assertEquals(3, store.getRegisterDateCount())

        // A count stored on another day no longer counts, and the next registration starts today's at 1.
        val yesterday = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis() - 86_400_000L))
        // key_register_date_times holds "date&count"; a count of 4 dated yesterday is written
        // straight to the preferences.
        App.app.getSharedPreferences("", Context.MODE_PRIVATE).edit()
            .putString("key_register_date_times", "$yesterday&4").commit()
        assertEquals(0, store.getRegisterDateCount())
        store.recordRegisterDate()
        assertEquals(1, store.getRegisterDateCount())
    }

    @Test
    fun videoSourceOrderIsNullUntilOneIsSaved() {
        val store = PrefsStore.get()
        assertNull(store.getVideoSourceSortIds())
        store.setVideoSourceSort("1&3&1&2&4&5&6")
        // The returned ids are the fields after the first, in stored order: "1&3&1&2&4&5&6" gives
        // [3, 1, 2, 4, 5, 6].
        assertEquals(listOf(3, 1, 2, 4, 5, 6), store.getVideoSourceSortIds())
    }

    @Test
    fun updateCheckFallsDueOnceItsIntervalHasPassed() {
        val store = PrefsStore.get()
        // Due on a fresh store; scheduling a request moves the next check into the future.
        assertTrue(store.isUpdateDue)
        store.scheduleUpdateRequest()
        assertFalse(store.isUpdateDue)

        // An interval of 30 days (in seconds) keeps the check away as well.
        store.setUpdateInterval(30 * 24 * 3600)
        store.scheduleUpdateRequest()
        assertFalse(store.isUpdateDue)

        // An interval of 1 second; the 1.1 s sleep passes it, so the check is due again.
        store.setUpdateInterval(1)
        store.scheduleUpdateRequest()
        assertFalse(store.isUpdateDue)
        Thread.sleep(1_100)
        assertTrue(store.isUpdateDue)
    }
}
