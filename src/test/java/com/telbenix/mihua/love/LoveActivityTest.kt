/*
 * Drives the favourites screen end to end. Three videos are favourited through their detail
 * screens, then LoveActivity is started over the same database. The test checks that the list
 * shows favourites newest first, that tapping a row opens that row's video, and that edit mode
 * deletes only the selected rows, both from the list and from loveDao.
 */
package com.telbenix.mihua.love

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telbenix.mihua.App
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.db.KAppDBNew
import com.telbenix.mihua.detail.VideoPlayActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoveActivityTest {

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        TestSupport.servers()
    }

    /** Marks [id] as a favourite on its detail screen (favourites are timed in whole seconds). */
    private fun love(id: Int) {
        val detail = Robolectric.buildActivity(
            VideoPlayActivity::class.java,
            Intent(App.app, VideoPlayActivity::class.java).putExtra("video_id_key", id)
        ).setup()
        // Waits until the details have loaded, so the favourite button acts on a loaded video.
        TestSupport.waitUntil { detail.get().findViewById<TextView>(R.id.video_name_tv).text.isNotEmpty() }
        detail.get().findViewById<View>(R.id.love_iv).performClick()
        detail.pause().stop().destroy()
        // Favourite times are in whole seconds, so sleeping just over one second gives each
        // favourite a distinct time and a fixed order.
        Thread.sleep(1100)
    }

    private fun names(rv: RecyclerView): List<String> {
        // With no window attached, RecyclerView creates no child rows; an explicit measure and
        // layout makes every row a child.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.video_name_tv).text.toString() }
    }

    @Test
    fun listsFavouritesNewestFirstAndDeletesOnlySelectedRows() {
        love(1004)
        love(1005)
        love(1006)

        val activity = Robolectric.buildActivity(LoveActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.love_rv)
        TestSupport.waitUntil { rv.adapter?.itemCount == 3 }
        // The videos were favourited as 1004, 1005, 1006, so 1006's title comes first.
        assertEquals(listOf("Letters to the Lighthouse", "Three Left Shoes", "Grandma's Secret Recipe"), names(rv))

        // Drains activities started on the detail screens, so the next poll sees only the tap's
        // start.
        while (shadowOf(App.app).nextStartedActivity != null) Unit
        // Row 1 is the middle favourite, 1005.
        rv.getChildAt(1).performClick()
        val opened = shadowOf(App.app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, opened.component?.className)
        assertEquals(1005, opened.getIntExtra("video_id_key", 0))

        // The right button enters edit mode; rows 0 and 2 (1006 and 1004) are then selected for
        // deletion.
        activity.findViewById<View>(R.id.common_title_love).findViewById<View>(R.id.right_tv).performClick()
        rv.getChildAt(0).performClick()
        rv.getChildAt(2).performClick()
        activity.findViewById<View>(R.id.delete_tv_love).performClick()

        assertEquals(listOf("Three Left Shoes"), names(rv))
        // Only 1005 remains, on screen and in the dao.
        assertEquals(listOf(1005), KAppDBNew.getInstance().loveDao().all.map { it.vod_id })
    }
}
