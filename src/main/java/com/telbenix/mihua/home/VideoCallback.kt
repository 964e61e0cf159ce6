package com.telbenix.mihua.home

import com.telbenix.mihua.bean.VideoEntity

/**
 * Receives the VideoEntity whose cover was tapped. The parameter is non-null.
 */
interface VideoCallback {

    fun onVideoClicked(video: VideoEntity)
}
