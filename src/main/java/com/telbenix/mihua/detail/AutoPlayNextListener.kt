/*
 * Advances to the next episode when the player reports that a video finished. It updates the
 * selection in the activity's episode list and starts the new source from position zero.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.net.jzplayer.PlayVideoView

internal class AutoPlayNextListener(private val activity: VideoPlayActivity) : PlayVideoView.OnVideoCompleteListener {
    override fun onVideoComplete(): Boolean {
        // An empty list returns false before anything happens. Otherwise the player is stopped and
        // the toast shown even at the last episode, which then also returns false.
        if (activity.getPlayBeans().isEmpty()) return false
        AppUtils.showToast(activity.getString(R.string.auto_play_next))
        activity.binding.videoPlayer.stop()
        if (activity.currentPlayIndex + 1 <= activity.getPlayBeans().size - 1) {
            activity.currentPlayIndex++
            val source = activity.getPlayBeans()[activity.currentPlayIndex]
            source.isSelected = true
            // Clearing every other entry leaves exactly one highlighted episode.
            for ((i, item) in activity.getPlayBeans().withIndex()) {
                item.isSelected = i == activity.currentPlayIndex
            }
            activity.playAdapter.notifyDataSetChanged()
            val title = activity.buildTitle(activity.getPlayBeans(), activity.currentPlayIndex) ?: ""
            activity.startPlayback(source.url, title, 0L, activity.currentPlayIndex)
            return true
        }
        return false
    }
}
