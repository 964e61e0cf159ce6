/*
 * Tests for VipUtils together with PrefsStore: VIP time is stored encrypted and counts only while
 * logged in and ahead of the clock, and needsVipToPlay blocks a non-VIP user while a download is
 * unfinished or the category is limited. resetSingletons runs first so that no login, download row
 * or limit carries over between tests.
 */
package com.telbenix.mihua.util

import android.content.Context
import com.telbenix.mihua.App
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.bean.PlayBean
import com.vallelor.library.db.DownloadDb
import com.vallelor.library.db.entity.DownloadEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipUtilsTest {

    /**
     * A getter, so each use reads the clock again.
     */
    private val now get() = System.currentTimeMillis() / 1000

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
    }

    /**
     * Email and extra value together make a login, which isVipActive requires.
     */
    private fun logIn() = PrefsStore.get().run {
        setEmail("demo@example.com")
        setExtraValue("demo1234")
    }

    @Test
    fun vipTimeIsStoredEncryptedAndCountsOnlyWhileAheadOfTheClock() {
        val store = PrefsStore.get()
        val future = now + 3600
        store.vipTime = future
        assertFalse(VipUtils.isVipActive()) // not logged in
        logIn()
        assertTrue(VipUtils.isVipActive())
        assertEquals(future, store.vipTime)
        val prefs = App.app.getSharedPreferences("", Context.MODE_PRIVATE)
        // The raw preference must not contain the plain number, which shows that vipTime is stored
        // encrypted.
        assertFalse(prefs.getString("key_vip_time_new", "")!!.contains("$future"))

        // One minute in the past, so VIP is no longer active.
        store.vipTime = now - 60
        assertFalse(VipUtils.isVipActive())

        // A stored value whose plain text lacks the "ming" suffix is no VIP time at all.
        prefs.edit().putString("key_vip_time_new", AppUtils.encryptString("$future")).commit()
        assertEquals(0L, store.vipTime)
        prefs.edit().putString("key_vip_time_new", AppUtils.encryptString("${future}ming")).commit()
        assertEquals(future, store.vipTime)
    }

    @Test
    fun nonVipUserCannotQueueWhileADownloadIsUnfinishedOrTheCategoryIsLimited() {
        val bean = PlayBean().apply { vod_cid = 5 }
        // With no downloads and no limited categories, category 5 plays without VIP.
        assertFalse(VipUtils.needsVipToPlay(bean))

        val dao = DownloadDb.getInstance().dao()
        // A row with state 3 blocks playing; once updated to state 4 it no longer does.
        val row = DownloadEntity().apply { downloadUrl = "http://127.0.0.1/media/a.wav"; state = 3 }
        dao.insert(row)
        assertTrue(VipUtils.needsVipToPlay(bean))
        dao.update(row.apply { state = 4 })
        assertFalse(VipUtils.needsVipToPlay(bean))

        // "7&5" lists category 5, so the bean is limited again.
        PrefsStore.get().setLimitDid("7&5")
        assertTrue(VipUtils.needsVipToPlay(bean))
        logIn()
        PrefsStore.get().vipTime = now + 3600
        // A logged-in user with VIP time an hour ahead is no longer blocked.
        assertFalse(VipUtils.needsVipToPlay(bean))
    }
}
