/*
 * Checks when HomeViewModel uploads local history and favourites to the movie server. setUp logs a
 * user in through PrefsStore with an email and a stored password value, and saves the category
 * catalog. store fills both tables with rows of known ages. One test lets MainActivity's resume
 * trigger the upload and reads what the fake movie API received. The other calls uploadHistoryLove
 * directly while logged out and right after an upload, and checks that nothing reaches the server.
 */
package com.telbenix.mihua.home

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.telbenix.mihua.MainActivity
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.util.CategoryCatalog
import com.telbenix.mihua.util.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest {

    private val userEmail = "upload@example.com"

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        TestSupport.servers()
        PrefsStore.get().apply {
            videoTitleNew = Gson().toJson(CategoryCatalog.getCategories())
            setEmail(userEmail)
            setExtraValue("secret")
        }
    }

    /** Stores [n] rows in each table; row i is i units old (history in ms, favourites in s). */
    private fun store(n: Int) {
        val db = KAppDBNew.getInstance()
        val now = System.currentTimeMillis()
        for (i in 0 until n) {
            // Row i has vod_id 2000+i in history and 3000+i in favourites, so ids 2000 and 3000
            // are the newest.
            db.historyDao().insert(KHistoryEntity().apply { vod_id = 2000 + i; watchTime = now - i })
            db.loveDao().insert(KLoveEntity().apply { vod_id = 3000 + i; addTime = (now / 1000 - i).toInt() })
        }
    }

    /**
     * Parses an uploaded JSON array and keeps each element's vod_id in the order it was sent.
     */
    private fun ids(json: String?) = Gson().fromJson(json, JsonArray::class.java).map { it.asJsonObject["vod_id"].asInt }

    @Test
    fun dueUploadOnResumeSendsNewest30HistoryAnd50Favourites() {
        store(60)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val movies = TestSupport.servers().movieApi()
        // The test treats the favourites list arriving as the end of the upload, then reads
        // history.
        TestSupport.waitUntil { movies.love(userEmail) != null }

        // Of 60 rows per table, only the 30 newest history rows (2000..2029) and the 50 newest
        // favourites (3000..3049) are sent, newest first.
        assertEquals((2000 until 2030).toList(), ids(movies.history(userEmail)))
        assertEquals((3000 until 3050).toList(), ids(movies.love(userEmail)))
    }

    @Test
    fun noUploadWhenLoggedOutOrNotDue() {
        // The server is later checked for this email; setUp's stored password value stays until
        // clearLoginData removes it.
        PrefsStore.get().setEmail("idle@example.com")
        store(1)
        val model = HomeViewModel()
        val results = ArrayList<Int>()
        PrefsStore.get().clearLoginData()
        model.uploadHistoryLove { results.add(it) } // due, but logged out
        PrefsStore.get().setExtraValue("secret")
        PrefsStore.get().markHistoryUploaded()
        model.uploadHistoryLove { results.add(it) } // logged in, but uploaded just now

        // Each skipped call still reports 1 to its callback, so the two skips give [1, 1].
        assertEquals(listOf(1, 1), results)
        assertNull(TestSupport.servers().movieApi().history("idle@example.com"))
    }
}
