/*
 * Handles the player's share, next, previous and download buttons. Next and previous move
 * currentPlayIndex by one, mark only that entry selected, refresh the episode adapter and restart
 * playback from zero with a built title. At either end of the list a toast is shown and nothing
 * else changes.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppShareHelper
import com.telbenix.mihua.util.AppUtils
import com.net.jzplayer.PlayVideoView

internal class EpisodeNavListener(private val activity: VideoPlayActivity) : PlayVideoView.MoreClickListener {
    override fun onShareClick() {
        AppShareHelper.shareApp(activity)
    }

    override fun onNextClick() {
        // For example, with 5 episodes at index 4, 4 + 1 exceeds 4, so the last-episode toast
        // appears instead.
        if (activity.currentPlayIndex + 1 <= activity.getPlayBeans().size - 1) {
            activity.currentPlayIndex++
            val bean = activity.getPlayBeans()[activity.currentPlayIndex]
            bean.isSelected = true
            // Clearing every other entry keeps a single highlighted episode, whatever was selected
            // before.
            for ((i, item) in activity.getPlayBeans().withIndex()) {
                item.isSelected = i == activity.currentPlayIndex
            }
            activity.playAdapter.notifyDataSetChanged()
            val title = activity.buildTitle(activity.getPlayBeans(), activity.currentPlayIndex) ?: ""
            activity.startPlayback(bean.url, title, 0L, activity.currentPlayIndex)
        } else {
            AppUtils.showToast(activity.getString(R.string.last_epis))
        }
    }

    override fun onPreviousClick() {
        // The lower bound stops at the first episode. The upper bound only matters if
        // currentPlayIndex already lies beyond the list.
        if (activity.currentPlayIndex - 1 >= 0 && activity.currentPlayIndex - 1 <= activity.getPlayBeans().size - 1) {
            activity.currentPlayIndex--
            val bean = activity.getPlayBeans()[activity.currentPlayIndex]
            bean.isSelected = true
            for ((i, item) in activity.getPlayBeans().withIndex()) {
                item.isSelected = i == activity.currentPlayIndex
            }
            activity.playAdapter?.notifyDataSetChanged()
            val title = activity.buildTitle(activity.getPlayBeans(), activity.currentPlayIndex) ?: ""
            activity.startPlayback(bean.url, title, 0L, activity.currentPlayIndex)
        } else {
            AppUtils.showToast(activity.getString(R.string.first_epis))
        }
    }

    override fun onDownloadClick(i: Int) {
        // The player's episode index goes straight to the activity's download logic.
        activity.downloadEpisode(i)
    }
}
