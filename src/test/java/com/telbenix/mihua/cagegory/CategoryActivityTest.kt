/*
 * Robolectric tests of CategoryActivity against the local movie API. Tabs are found as
 * CategoryTabFragment children of CategoryFragmentNew by their "index" argument, and a tab's ids
 * are read from its RecommendAdapter's data. Filters are chosen by clicking labelled radio buttons
 * in the tab's panel. api.requests() logs each request as text, so the tests compare the filter
 * fields and page numbers sent, with setup requests left out by counting earlier entries. The
 * tests also cover paging at the list's end, blacklisted ids and areas, and the search and back
 * buttons.
 */
package com.telbenix.mihua.cagegory

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.android.material.tabs.TabLayout
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.search.SearchActivity
import com.telbenix.mihua.util.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryActivityTest {

    /**
     * A getter, so each use asks TestSupport for the shared servers again.
     */
    private val api get() = TestSupport.servers().movieApi()

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        // Starts the servers before any activity opens, so the first request reaches them.
        TestSupport.servers()
    }

    private fun open(): CategoryActivity = Robolectric.buildActivity(CategoryActivity::class.java).setup().get()

    private fun tab(activity: CategoryActivity, index: Int): CategoryTabFragment =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_category) as CategoryFragmentNew)
            .childFragmentManager.fragments.filterIsInstance<CategoryTabFragment>()
            .first { it.requireArguments().getInt("index") == index }

    private fun list(tab: CategoryTabFragment) = tab.requireView().findViewById<RecyclerView>(R.id.category_xrv)

    /**
     * Gives an empty list until the adapter is set.
     */
    private fun ids(tab: CategoryTabFragment): List<Int> = (list(tab).adapter as RecommendAdapter?)?.data?.map { it.vod_id } ?: emptyList()

    /** Taps the button labelled [label] in filter row [row] (type, area, year) of the tab's panel. */
    private fun choose(tab: CategoryTabFragment, row: Int, label: String) {
        // The panel's first child is the RecyclerView of filter rows; row is a child position
        // among its laid-out rows.
        val rows = tab.requireView().findViewById<CategoryKView>(R.id.category_view).getChildAt(0) as RecyclerView
        val group = rows.getChildAt(row).findViewById<RadioGroup>(R.id.rg_category_key)
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text == label }.performClick()
    }

    @Test
    fun choosingTypeAreaAndYearAsksForThatFilterAndATapOpensTheVideo() {
        // Requests before this point belong to earlier tests, and drop(sent) skips them.
        val sent = api.requests().size
        val activity = open()
        // The screen opens on the TV tab, unfiltered.
        TestSupport.waitUntil { ids(tab(activity, 1)) == (1017..1025).toList() }
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val movies = tab(activity, 0)
        TestSupport.waitUntil { ids(movies) == (1001..1016).toList() }

        choose(movies, 0, activity.getString(R.string.play_movie))
        // The type choice narrows the movies to 1001–1003.
        TestSupport.waitUntil { ids(movies) == listOf(1001, 1002, 1003) }
        // This choice changes only the areaType field, from 0_5_0_0_1 to 0_5_0_6_1, and narrows
        // the list to 1002.
        choose(movies, 1, activity.getString(R.string.europe))
        TestSupport.waitUntil { ids(movies) == listOf(1002) }
        // The year field becomes 2019, giving 0_5_2019_6_1.
        choose(movies, 2, "2019")
        // A page 2 of the previous filter may still be asked for after this one.
        TestSupport.waitUntil { "fetchDataList3 0_5_2019_6_1" in api.requests().drop(sent) }
        TestSupport.waitUntil { ids(movies) == listOf(1002) }
        // First pages asked for ("all_cid_year_areaType_page"); a short list also asks for page 2.
        assertEquals(
            listOf("2_0_0_0_1", "1_0_0_0_1", "0_5_0_0_1", "0_5_0_6_1", "0_5_2019_6_1"),
            api.requests().drop(sent).map { it.removePrefix("fetchDataList3 ") }.filter { it.endsWith("_1") })

        // The first row is 1002, the only result left, and tapping it opens VideoPlayActivity with
        // that id.
        list(movies).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, next.component?.className)
        assertEquals(1002, next.getIntExtra("video_id_key", 0))
    }

    @Test
    fun scrollingToTheEndAsksForTheNextPageOfTheSameFilterAndKeepsTheList() {
        val activity = open()
        val tv = tab(activity, 1)
        // Nine unfiltered TV videos, 1017 through 1025.
        TestSupport.waitUntil { ids(tv).size == 9 }
        choose(tv, 1, "2021")
        TestSupport.waitUntil { ids(tv) == listOf(1017, 1024) }
        list(tv).scrollToPosition(list(tv).adapter!!.itemCount - 1)
        // The same filter as the page-1 request, with the page field set to 2.
        TestSupport.waitUntil { "fetchDataList3 2_0_2021_0_2" in api.requests() }
        // The stand-in has no second page: the list stays and loading ends.
        TestSupport.waitUntil { (list(tv).adapter as RecommendAdapter).loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        // The two first-page ids stay in the list after the empty second page.
        assertEquals(listOf(1017, 1024), ids(tv))
    }

    @Test
    fun blacklistedVideosAndAreasAreLeftOut() {
        // Ids and areas are each "&"-separated lists.
        PrefsStore.get().setBlackMovie("1017&1024")
        PrefsStore.get().setBlackArea("Korea&Japan")
        val activity = open()
        TestSupport.waitUntil { ids(tab(activity, 1)).isNotEmpty() }
        // Of the nine TV videos, 1017 and 1024 go by id. 1021–1023 are left out as well, and
        // 1018–1020 and 1025 remain.
        assertEquals(listOf(1018, 1019, 1020, 1025), ids(tab(activity, 1)))
    }

    @Test
    fun searchIconOpensSearchAndBackArrowCloses() {
        val activity = open()
        activity.findViewById<View>(R.id.search_iv).performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, next.component?.className)
        // Opening search leaves this screen running.
        assertFalse(activity.isFinishing)

        val back = activity.findViewById<View>(R.id.back_iv_history)
        assertEquals(View.VISIBLE, back.visibility)
        back.performClick()
        assertTrue(activity.isFinishing)
    }
}
