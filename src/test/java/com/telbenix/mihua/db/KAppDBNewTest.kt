/*
 * Robolectric tests of KAppDBNew's DAOs. History and favourites keep one row per vod_id, list the
 * newest first and cap their recent queries, and the two tables stay separate. Search keywords
 * replace a row with the same text, and SearchDefaultViewModel trims them and loads the newest
 * into its history LiveData. Each test clears the singletons first, so getInstance opens a fresh
 * database.
 */
package com.telbenix.mihua.db

import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.bean.KSearchKeywords
import com.telbenix.mihua.search.SearchDefaultViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KAppDBNewTest {

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
    }

    @Test
    fun historyKeepsOneRowPerVideoNewestFirst() {
        val db = KAppDBNew.getInstance()
        val dao = db.historyDao()
        // watchTime is id × 1000, so 35 is the newest until 3 is stored again with 99 000.
        for (id in 1..35) dao.insert(KHistoryEntity().apply { vod_id = id; watchTime = id * 1000L })
        dao.insert(KHistoryEntity().apply { vod_id = 3; watchTime = 99_000L; progress = 500; playIndex = 2 })

        val all = dao.getAll()
        // The second insert for vod_id 3 replaced its row, so there are still 35.
        assertEquals(35, all.size)
        assertEquals(listOf(3, 35, 34), all.take(3).map { it.vod_id })
        assertEquals(500L, dao.getHistory(3).progress)
        // getRecent returns at most 30 of the 35 rows.
        assertEquals(30, dao.getRecent().size)
        assertEquals(3, dao.getLatest().single().vod_id)
        dao.deleteById(3)
        assertNull(dao.findByVodId(3))
        // With 3 deleted, 35 (watchTime 35 000) is the newest.
        assertEquals(35, dao.getLatest().single().vod_id)
        assertTrue(db.loveDao().getAll().isEmpty())
    }

    @Test
    fun favouritesKeepOneRowPerVideoNewestFirst() {
        val db = KAppDBNew.getInstance()
        val dao = db.loveDao()
        for (id in 1..55) dao.insert(KLoveEntity().apply { vod_id = id; addTime = 1_600_000_000 + id })
        dao.insert(KLoveEntity().apply { vod_id = 7; addTime = 1_700_000_000; vod_name = "Again" })

        val all = dao.getAll()
        assertEquals(55, all.size)
        assertEquals(listOf(7, 55, 54), all.take(3).map { it.vod_id })
        assertEquals("Again", dao.findByVodId(7).vod_name)
        // getRecent returns at most 50 of the 55 rows.
        assertEquals(50, dao.getRecent().size)
        dao.delete(7)
        assertNull(dao.getLove(7))
        assertTrue(db.historyDao().getAll().isEmpty())
    }

    @Test
    fun keywordHistoryIsTrimmedTo20AndShowsThe10Newest() {
        val dao = KAppDBNew.getInstance().searchKeywordsDao
        for (i in 1..25) dao.insert(KSearchKeywords().apply { keywords = "k$i"; timestamp = i.toLong() })
        // Searching an old keyword again moves it to the head instead of adding a row.
        dao.insert(KSearchKeywords().apply { keywords = "k3"; timestamp = 26 })
        assertEquals(25L, dao.count().blockingGet())

        val model = SearchDefaultViewModel()
        model.trimSearchHistory()
        // The trim runs off the main thread, so the test polls until the count drops to 20.
        TestSupport.waitUntil { dao.count().blockingGet() == 20L }
        // Of the 25 rows, the 20 newest are kept: k3 (timestamp 26), then k25 down to k7. The five
        // oldest, k1, k2 and k4–k6, are removed.
        assertEquals(listOf("k3") + (25 downTo 7).map { "k$it" }, dao.getRecentKeywords(30).blockingFirst())
        model.loadHistory()
        TestSupport.waitUntil { model.history.value != null }
        // The history holds the 10 newest: k3, then k25 down to k17.
        assertEquals(listOf("k3") + (25 downTo 17).map { "k$it" }, model.history.value)

        dao.clearAll()
        // history becomes empty without another loadHistory call, so the model keeps observing the
        // keyword query.
        TestSupport.waitUntil { model.history.value!!.isEmpty() }
    }
}
