/*
 * Tests for VideoNetViewModel against the stub movie API: a category list that is also kept for
 * reading back, a detail request stored in the video table together with the refresh interval, the
 * clock-skew check, and a LeanCloud query on the Login table. The view model's calls report
 * through success and failure callbacks on another thread, so each test records the result in a
 * local variable and polls it with TestSupport.waitUntil. tearDown resets the server's clock
 * offset so that a skew set by one test does not affect the tests that run after it.
 */
package com.telbenix.mihua.net

import cn.leancloud.AVObject
import cn.leancloud.AVQuery
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.util.SettingsPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServers

@RunWith(RobolectricTestRunner::class)
class VideoNetViewModelTest {

    private lateinit var servers: StubServers
    /**
     * JUnit builds a new test instance for each test, so every test gets its own view model.
     */
    private val model = VideoNetViewModel()

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        servers = TestSupport.servers()
    }

    @After
    fun tearDown() {
        servers.movieApi().setClockOffsetMillis(0)
    }

    /** Runs a detail request for [id] and returns "ok" or what the failure handler got. */
    private fun detailOutcome(id: Int): String {
        // Success yields "ok"; a failure yields the handler's message, or "fail" when that message
        // is null.
        var outcome: String? = null
        model.fetchDetailById(id, { outcome = "ok" }, { outcome = it ?: "fail" })
        TestSupport.waitUntil { outcome != null }
        return outcome!!
    }

    @Test
    fun homeListReturnsThatCategorysRowsAndKeepsThem() {
        var rows: List<VideoEntity>? = null
        // Category 12 must return exactly rows 1017 and 1018; any failure throws inside the
        // callback and fails the test.
        model.fetchListWithDetail(12, { rows = it }, { throw AssertionError("failed: $it") })
        TestSupport.waitUntil { rows != null }
        assertEquals(listOf(1017, 1018), rows!!.map { it.vod_id })
        assertTrue(rows!!.all { it.vod_cid == 12 })

        var cached: List<VideoEntity>? = null
        // The database read must return the same two rows that the network call stored.
        model.fetchHomeListFromDB(12, { cached = it }, { throw AssertionError("no cached list") })
        TestSupport.waitUntil { cached != null }
        assertEquals(listOf(1017, 1018), cached!!.map { it.vod_id })
    }

    @Test
    fun detailRequestReturnsTheVideoByIdAndStoresIt() {
        var rows: List<VideoEntity>? = null
        model.fetchDetailById(1013, { rows = it }, { throw AssertionError("failed: $it") })
        TestSupport.waitUntil { rows != null }
        assertEquals("River Without Bridges", rows!!.single().vod_name)

        val videoDao = KAppDBNew.getInstance().videoDao()
        // The row is written after the callback fires, so the test polls for it before reading it.
        TestSupport.waitUntil { videoDao.findByVodId(1013) != null }
        val stored = videoDao.findByVodId(1013)
        assertEquals(rows!!.single().url1, stored.url1)
        // updateTime greater than 0 shows that the store step stamped the row.
        assertTrue(stored.updateTime > 0)
        // The encrypted "interval" header ("180&180&60&300") sets the detail refresh interval.
        assertEquals(60, SettingsPrefs.getInstanceLazy().detailInterval)

        // An id the server does not have reaches the failure handler with no message, so the
        // outcome is "fail".
        assertEquals("fail", detailOutcome(99999))
    }

    @Test
    fun serverClockMoreThanTwoDaysOffIsATimeError() {
        val day = 24 * 3600 * 1000L
        // Two days plus one minute, 172860000 ms, in either direction counts as a time error; a
        // skew of one day (86400000 ms) still passes.
        servers.movieApi().setClockOffsetMillis(2 * day + 60_000)
        assertEquals("timeError", detailOutcome(1001))
        servers.movieApi().setClockOffsetMillis(-(2 * day + 60_000))
        assertEquals("timeError", detailOutcome(1001))
        servers.movieApi().setClockOffsetMillis(day)
        assertEquals("ok", detailOutcome(1001))
    }

    @Test
    fun leanCloudLoginQueryFindsTheUserByEmail() {
        // Runs the LeanCloud query against the stub and waits for the Observable to emit; an error
        // fails the test.
        fun query(email: String): List<AVObject> {
            var found: List<AVObject>? = null
            AVQuery<AVObject>("Login").whereEqualTo("email", email).findInBackground()
                .subscribe({ found = it }, { throw AssertionError(it) })
            TestSupport.waitUntil { found != null }
            return found!!
        }
        val user = query("demo@example.com").single()
        assertEquals("Demo", user.getString("nick"))
        assertEquals("demo1234", user.getString("pwd"))
        // An unknown email yields an empty list, not an error.
        assertTrue(query("nobody@example.com").isEmpty())
    }
}
