package com.telbenix.mihua.cagegory

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.telbenix.mihua.MainActivity
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.util.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryFragmentNewTest {

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        TestSupport.servers()
    }

    @Test
    fun mainScreenCategoryTabListsTheServersVideosAndATapOpensTheVideo() {
        // A stored catalogue and no update check due: the main screen builds its tabs at once.
        PrefsStore.get().setVideoTitleNew("[{\"list_id\":12,\"list_name\":\"Drama 剧\"},{\"list_id\":5,\"list_name\":\"Action 片\"}]")
        PrefsStore.get().scheduleUpdateRequest()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.nav_view).getTabAt(3)!!.select()

        val category = main.supportFragmentManager.fragments.filterIsInstance<CategoryFragmentNew>().single()
        val tv = category.childFragmentManager.fragments.filterIsInstance<CategoryTabFragment>()
            .first { it.requireArguments().getInt("index") == 1 }
        val list = tv.requireView().findViewById<RecyclerView>(R.id.category_xrv)
        TestSupport.waitUntil { (list.adapter as RecommendAdapter?)?.data?.map { it.vod_id } == (1017..1025).toList() }
        // On the main screen there is nothing to go back to.
        assertEquals(View.GONE, category.requireView().findViewById<View>(R.id.back_iv_history).visibility)

        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, next.component?.className)
        assertEquals(1019, next.getIntExtra("video_id_key", 0))
    }
}
