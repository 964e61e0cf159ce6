/*
 * Robolectric tests for SearchActivity against the stub movie API: keyword search with paging and
 * a retry after a failed page, the keyword history kept in the app database, the hot list,
 * blacklist filters, and the Back and Cancel behaviour. Helpers read the results list from the
 * fragment tagged "serach_result_fragment" and the history from the tag layout, and tests compare
 * the API's request log, counted from a size taken at the start, so that only their own calls are
 * checked. Search requests are logged as "search3 <keyword>_<page>"; searched() must run before
 * open() so the screen loads the stored history when it starts.
 */
package com.telbenix.mihua.search

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.bean.KSearchKeywords
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.util.PrefsStore
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    /**
     * A getter, so each use asks TestSupport.servers() for the movie API again instead of holding
     * one instance.
     */
    private val api get() = TestSupport.servers().movieApi()

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        TestSupport.servers()
    }

    private fun open(): SearchActivity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()

    private fun bar(activity: SearchActivity) = activity.findViewById<SearchTitle>(R.id.search_bar)

    /**
     * Null until a search has created the results fragment.
     */
    private fun results(activity: SearchActivity): RecyclerView? =
        activity.supportFragmentManager.findFragmentByTag("serach_result_fragment")?.view?.findViewById(R.id.video_xv)

    /**
     * An empty list when there is no results fragment or adapter yet.
     */
    private fun ids(activity: SearchActivity): List<Int> =
        (results(activity)?.adapter as SearchResultAdapter?)?.data?.map { it.vod_id } ?: emptyList()

    private fun history(activity: SearchActivity): List<String> {
        val tags = activity.findViewById<TagFlowLayout>(R.id.flow_layout_history)
        return (0 until tags.childCount).map { tags.getChildAt(it).findViewById<TextView>(R.id.keywords_tv).text.toString() }
    }

    /** Stores past searches through the app's keyword table, oldest first. */
    private fun searched(vararg words: String) {
        // Timestamps 1000, 1001, … make each later word newer, so the last word given is the
        // newest in the history.
        words.forEachIndexed { i, k ->
            KAppDBNew.getInstance().searchKeywordsDao.insert(KSearchKeywords().apply { keywords = k; timestamp = 1000L + i })
        }
    }

    /** Types [keyword] into the search bar and taps its right button. */
    private fun search(activity: SearchActivity, keyword: String) {
        bar(activity).inputEt.setText(keyword)
        bar(activity).rightText.performClick()
    }

    /**
     * A row has no view holder until the list has laid it out after the scroll, so the test waits
     * before clicking.
     */
    private fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        TestSupport.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun keywordSearchListsMatchesPutsKeywordFirstInHistoryPagesAndOpensDetail() {
        // Requests sent before this point are left out of the search3 check at the end.
        val sent = api.requests().size
        searched("night")
        val activity = open()
        TestSupport.waitUntil { history(activity) == listOf("night") }

        search(activity, "r")
        // The first page holds MATCHES_PAGE (21) rows; the searched keyword then moves to the head
        // of the history.
        TestSupport.waitUntil { ids(activity).size == MATCHES_PAGE }
        val firstPage = ids(activity)
        TestSupport.waitUntil { history(activity) == listOf("r", "night") }

        val list = results(activity)!!
        // The last match has no year; its row reuses a view that showed one.
        val last = api.videos().first { it["vod_id"].asInt == 1035 }
        val year = last["vod_year"]
        last.addProperty("vod_year", "")
        try {
            // Scrolling to the last row triggers load-more, which adds page 2 and brings the total
            // to 31.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            TestSupport.waitUntil { ids(activity).size == MATCHES_R }
        } finally {
            last.add("vod_year", year)
        }
        list.scrollToPosition(MATCHES_R - 1)
        TestSupport.waitUntil { list.findViewHolderForAdapterPosition(MATCHES_R - 1) != null }
        assertEquals("", list.findViewHolderForAdapterPosition(MATCHES_R - 1)!!.itemView
            .findViewById<TextView>(R.id.video_year_tv).text.toString())
        // Page 2 is appended: the first 21 ids are unchanged, and all 31 ids are distinct.
        assertEquals(firstPage, ids(activity).take(MATCHES_PAGE))
        assertEquals(MATCHES_R, ids(activity).distinct().size)
        assertEquals(listOf("search3 r_1", "search3 r_2"), api.requests().drop(sent).filter { it.startsWith("search3") })

        tapRow(list, 0)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, next.component?.className)
        assertEquals(firstPage[0], next.getIntExtra("video_id_key", 0))
        assertFalse(next.getBooleanExtra("toDownload", true))
        // The row's download button opens the same video to download.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.start_download_tv).performClick()
        val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(firstPage[0], download.getIntExtra("video_id_key", 0))
        assertTrue(download.getBooleanExtra("toDownload", false))
    }

    @Test
    fun loadMoreWithoutNetworkFailsAndItsRetryAsksForTheNextPage() {
        val sent = api.requests().size
        val activity = open()
        search(activity, "r")
        TestSupport.waitUntil { ids(activity).size == MATCHES_PAGE }
        // Keeps the current network info for restoring later, then clears it so the app sees no
        // connection.
        val network = shadowOf(App.app.getSystemService(ConnectivityManager::class.java))
        val online = App.app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)

        val list = results(activity)!!
        // Position 21 is the load-more footer after 21 rows; bringing it into view starts a page-2
        // load, which fails while offline.
        list.scrollToPosition(MATCHES_PAGE)
        val more = (list.adapter as SearchResultAdapter).loadMoreModule
        TestSupport.waitUntil { more.loadMoreStatus == LoadMoreStatus.Fail }

        // Back online, a tap on the footer loads page 2.
        network.setActiveNetworkInfo(online)
        list.findViewHolderForAdapterPosition(MATCHES_PAGE)!!.itemView.performClick()
        TestSupport.waitUntil { more.loadMoreStatus != LoadMoreStatus.Loading }
        // The log holds only pages 1 and 2, so the offline attempt sent no request and the retry
        // sent one.
        assertEquals(listOf("search3 r_1", "search3 r_2"), api.requests().drop(sent).filter { it.startsWith("search3") })
        assertEquals(MATCHES_R, ids(activity).size)
    }

    @Test
    fun emptyKeywordIsRefused() {
        val opened = api.requests().size
        val activity = open()
        // Opening the screen sends "queryHot " for the hot list; waiting for it keeps it out of
        // the count taken next.
        TestSupport.waitUntil { api.requests().drop(opened).contains("queryHot ") }
        val sent = api.requests().size

        // Only symbols: the button strips them and searches nothing.
        search(activity, " !?。 ")
        // The field still holds the symbols, so the button keeps its Search label.
        assertEquals(activity.getString(R.string.search), bar(activity).rightText.text.toString())
        // The keyboard's search key with nothing typed.
        bar(activity).inputEt.setText("")
        bar(activity).inputEt.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Runs the main-looper work that the editor action posted before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag("serach_result_fragment"))
        assertEquals(sent, api.requests().size)
        assertFalse(activity.isFinishing)
        // With the field empty the button reads Cancel and closes the screen.
        assertEquals(activity.getString(R.string.search_cancel), bar(activity).rightText.text.toString())
        bar(activity).rightText.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun hotListShowsAndHistoryTagsKeepTwentySearchWhenTappedAndClear() {
        // 22 keywords, k0 to k21, with k21 the newest.
        searched(*Array(22) { "k$it" })
        val activity = open()
        val hot = activity.findViewById<RecyclerView>(R.id.hot_search_rv)
        TestSupport.waitUntil { (hot.adapter as HotSearchAdapter?)?.data?.size == 8 }
        TestSupport.waitUntil { hot.findViewHolderForAdapterPosition(1) != null }
        val row = hot.findViewHolderForAdapterPosition(1)!!.itemView
        // num_tv shows a 1-based rank, so adapter position 1 reads "2".
        assertEquals("2", row.findViewById<TextView>(R.id.num_tv).text.toString())
        assertEquals("Orbit of Glass", row.findViewById<TextView>(R.id.content_tv).text.toString())
        // The hot list shown is also saved to PrefsStore.hotSearch.
        assertEquals((hot.adapter as HotSearchAdapter).data, PrefsStore.get().hotSearch)
        // The two oldest of 22 are dropped; the ten newest show, newest first.
        TestSupport.waitUntil { KAppDBNew.getInstance().searchKeywordsDao.count().blockingGet() == 20L }
        // Newest first, ten tags: k21 down to k12.
        TestSupport.waitUntil { history(activity) == (21 downTo 12).map { "k$it" } }

        // A tag searches its keyword again and moves it to the head.
        activity.findViewById<TagFlowLayout>(R.id.flow_layout_history).getChildAt(3).performClick()
        TestSupport.waitUntil { "search3 k18_1" in api.requests() }
        assertEquals("k18", bar(activity).inputEt.text.toString())
        TestSupport.waitUntil { history(activity).take(2) == listOf("k18", "k21") }

        // Clearing empties the keyword table and hides the history block.
        activity.findViewById<View>(R.id.delete_history_iv).performClick()
        assertEquals(0L, KAppDBNew.getInstance().searchKeywordsDao.count().blockingGet())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.history_rl).visibility)
    }

    @Test
    fun blacklistedCategoriesVideosAndAreasAreLeftOut() {
        PrefsStore.get().setBlackClass("12")
        PrefsStore.get().setBlackMovie("1001")
        PrefsStore.get().setBlackArea("Japan")
        val activity = open()
        // "lin wei" plays in 1001 (Action, China), 1009 (Japan), 1017 (category 12), 1025 and 1033.
        search(activity, "lin wei")
        TestSupport.waitUntil { ids(activity).isNotEmpty() }
        // Only 1025 and 1033 pass all three filters, in the server's order.
        assertEquals(listOf(1025, 1033), ids(activity))
    }

    @Test
    fun backClearsTheResultsThenLeaves() {
        val activity = open()
        search(activity, "harbor")
        TestSupport.waitUntil { ids(activity).size == 2 }

        // The first Back clears the field and hides the results fragment without finishing; the
        // second Back closes the screen.
        activity.onBackPressed()
        // The hide is a fragment transaction posted to the main looper, so the looper is idled
        // before isHidden is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", bar(activity).inputEt.text.toString())
        assertTrue(activity.supportFragmentManager.findFragmentByTag("serach_result_fragment")!!.isHidden)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    private companion object {
        /** Rows per page of the stand-in server, and its videos whose name, actors or director hold an "r". */
        const val MATCHES_PAGE = 21
        /**
         * 31 matches on 21-row pages make two pages: 21 rows, then 10.
         */
        const val MATCHES_R = 31
    }
}
