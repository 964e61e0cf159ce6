/*
 * Checks DownloadDb's DAO on one row for each state 0 to 5, all sharing one source and video id.
 * Only state 4 counts as finished; every other state, 5 included, counts as unfinished. The test
 * then updates, deletes and counts rows. A second test builds a separate database file to check
 * that a registered Room callback hears the create and the open.
 */
package com.vallelor.library.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telbenix.mihua.TestSupport
import com.vallelor.library.db.entity.DownloadEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DownloadDbTest {

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
    }

    @Test
    fun rowsAreListedByState() {
        val dao = DownloadDb.getInstance().dao()
        // Six rows, u0 to u5, each with state equal to its number.
        for (s in 0..5) {
            dao.insert(DownloadEntity().apply {
                downloadUrl = "u$s"; state = s; videoId = 1001; sourceWebUrl = "source_ok"; category = 5
            })
        }
        fun urls(rows: List<DownloadEntity>) = rows.map { it.downloadUrl }.toSet()

        assertEquals(setOf("u4"), urls(dao.getFinished()))
        assertEquals(setOf("u0", "u1", "u2", "u3", "u5"), urls(dao.getUnfinished()))
        // getByStates returns exactly the listed states, here u1 and u3.
        assertEquals(setOf("u1", "u3"), urls(dao.getByStates(1, 3)))
        assertEquals(setOf("u4"), urls(dao.getFinishedByWebUrlAndVideoId("source_ok", 1001)))
        // The same source with another video id matches no row.
        assertEquals(setOf<String>(), urls(dao.getFinishedByWebUrlAndVideoId("source_ok", 1002)))

        // A finished download moves from the unfinished list to the finished one, its fields intact.
        dao.update(dao.getByDownloadUrl("u3").apply { state = 4; percentDownloaded = 100f; playProgress = 1234 })
        assertEquals(setOf("u3", "u4"), urls(dao.getFinished()))
        val done = dao.getByDownloadUrl("u3")
        assertEquals(100f, done.percentDownloaded, 0f)
        assertEquals(1234L, done.playProgress)
        // Category 5 from the insert survives, because the update writes back the whole fetched
        // row.
        assertEquals(5, done.category)

        // Room's delete matches on the primary key, so an entity carrying only downloadUrl still
        // removes u4.
        dao.delete(DownloadEntity().apply { downloadUrl = "u4" })
        assertNull(dao.getByDownloadUrl("u4"))
        // Six rows inserted minus the deleted one leaves 5.
        assertEquals(5, dao.getAll().size)
    }

    @Test
    fun aRegisteredCallbackHearsTheFileCreatedAndOpened() {
        val heard = ArrayList<String>()
        // A new file, apart from DownloadDb.getInstance(), so onCreate fires only because this
        // file does not exist yet. allowMainThreadQueries lets getAll run on the test thread.
        val db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), DownloadDb::class.java, "callbacks.db")
            .addCallback(object : RoomDatabase.Callback() {
                override fun onCreate(db: SupportSQLiteDatabase) { heard.add("create") }
                override fun onOpen(db: SupportSQLiteDatabase) { heard.add("open") }
            }).allowMainThreadQueries().build()
        // Room opens the file lazily; this first query triggers onCreate and then onOpen.
        db.dao().getAll()
        assertEquals(listOf("create", "open"), heard)
    }
}
