package com.telbenix.mihua.detail

import com.telbenix.mihua.R
import com.telbenix.mihua.util.AppUtils
import com.net.jzplayer.PlayVideoView

internal class AutoPlayNextListener(private val activity: VideoPlayActivity) : PlayVideoView.OnVideoCompleteListener {
    /**
     * Returns true only when the next episode starts. An empty list or the last episode returns
     * false; at the last episode the toast and stop have already run.
     */
    override fun onVideoComplete(): Boolean {
        if (activity.currentPlayBeansG.isEmpty()) return false
        AppUtils.showToast(activity.getString(R.string.auto_play_next))
        activity.binding.videoView.stop()
        if (activity.currentPlayIndex + 1 <= activity.currentPlayBeansG.size - 1) {
            activity.currentPlayIndex++
            val source = activity.currentPlayBeansG[activity.currentPlayIndex]
            source.isSelected = true
            for ((i, item) in activity.currentPlayBeansG.withIndex()) {
                item.isSelected = i == activity.currentPlayIndex
            }
            activity.playAdapter.notifyDataSetChanged()
            val title = activity.buildTitleFor(activity.currentPlayBeansG, activity.currentPlayIndex) ?: ""
            // Each episode starts from position 0.
            activity.startPlaybackFor(source.url, title, 0L, activity.currentPlayIndex)
            return true
        }
        return false
    }
}
