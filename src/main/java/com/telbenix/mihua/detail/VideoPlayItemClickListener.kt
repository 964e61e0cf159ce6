/*
 * Opens the video play screen for a clicked video by its vod_id, passing false to launch.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.home.VideoCallback

class VideoPlayItemClickListener : VideoCallback {
    override fun onVideoClicked(videoBean: VideoEntity) {
        VideoPlayActivity.launch(videoBean.vod_id, false)
    }
}
