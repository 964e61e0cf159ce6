/*
 * Drives the watch-history screen end to end. Three videos are opened on the detail screen and
 * then left, so history rows get written. HistoryActivity is then started over the same database.
 * The test checks that rows appear newest first and that tapping a row starts VideoPlayActivity
 * with that row's id. It also checks that edit mode deletes only the selected row, both from the
 * list and from the historyDao table.
 */
package com.telbenix.mihua.history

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
class HistoryActivityTest {

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        TestSupport.servers()
    }

    /** Opens the detail screen for [id] until it shows the video, then leaves it (onPause writes history). */
    private fun watch(id: Int) {
        val detail = Robolectric.buildActivity(
            VideoPlayActivity::class.java,
            Intent(App.app, VideoPlayActivity::class.java).putExtra("video_id_key", id)
        ).setup()
        // The name is filled in only after the video's details load, so waiting for it means
        // onPause runs on a loaded video.
        TestSupport.waitUntil { detail.get().findViewById<TextView>(R.id.video_name_tv).text.isNotEmpty() }
        detail.pause().stop().destroy()
        // A 5 ms pause keeps each watchTime distinct, so the newest-first order is fixed.
        Thread.sleep(5)
    }

    private fun names(rv: RecyclerView): List<String> {
        // With no window attached, RecyclerView creates no child rows. Measuring and laying it out
        // at 1080x5000 makes every row a child, in adapter order.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.video_name_tv).text.toString() }
    }

    @Test
    fun listsWatchedVideosNewestFirstAndDeletesOnlySelectedRows() {
        watch(1001)
        watch(1002)
        watch(1003)

        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.history_rv)
        TestSupport.waitUntil { rv.adapter?.itemCount == 3 }
        // The videos were watched as 1001, 1002, 1003, so the list comes back reversed with 1003's
        // title first.
        assertEquals(listOf("The Ninth Gate Heist", "Night Courier", "Iron Harbor Run"), names(rv))

        // Drains activities started while watching, so the next poll returns only the one the tap
        // starts.
        while (shadowOf(App.app).nextStartedActivity != null) Unit
        rv.getChildAt(0).performClick()
        val opened = shadowOf(App.app).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, opened.component?.className)
        assertEquals(1003, opened.getIntExtra("video_id_key", 0))

        val edit = activity.findViewById<View>(R.id.common_title_history).findViewById<TextView>(R.id.right_tv)
        edit.performClick()
        // In edit mode, the title bar's right button text switches to the download_state_complete
        // string.
        assertEquals(App.app.getString(R.string.download_state_complete), edit.text.toString())
        // Row 1 is 1002. Selecting it and pressing delete leaves 1003 and 1001, in that order,
        // both on screen and in the dao.
        rv.getChildAt(1).performClick()
        activity.findViewById<View>(R.id.delete_tv_history).performClick()

        assertEquals(listOf("The Ninth Gate Heist", "Iron Harbor Run"), names(rv))
        assertEquals(listOf(1003, 1001), KAppDBNew.getInstance().historyDao().all.map { it.vod_id })
    }
}
