/*
 * Function object forwarding a loaded VideoEntity list to onRecommendLoaded.
 */
package com.telbenix.mihua.detail

import com.telbenix.mihua.bean.VideoEntity

internal class VideoListCallback(private val activity: VideoPlayActivity) : (ArrayList<VideoEntity>) -> Unit {
    override fun invoke(it: ArrayList<VideoEntity>) {
        activity.onRecommendLoaded(it)
    }
}
