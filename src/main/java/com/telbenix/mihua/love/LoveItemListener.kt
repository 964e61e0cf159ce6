/*
 * List callbacks for favourites. Selection changes refresh the delete and select-all controls, and
 * a tapped item opens playback of its vod id.
 */
package com.telbenix.mihua.love

import com.telbenix.mihua.detail.VideoPlayActivity
import com.telbenix.mihua.download.DownloadSelectionListener

class LoveItemListener(private val activity:LoveActivity) :
    DownloadSelectionListener {

    override fun onRefresh() {
        LoveActivity.refreshSelectState(activity)
    }

    override fun onItemUpdated(vodId: Int) {
        VideoPlayActivity.launch(vodId, false)
    }

}
