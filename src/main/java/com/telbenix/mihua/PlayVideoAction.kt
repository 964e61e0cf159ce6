/*
 * Wraps the start of VideoPlayActivity for one video's vod_id as a no-argument function that can
 * be handed to callers.
 */
package com.telbenix.mihua

import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.detail.VideoPlayActivity

internal class PlayVideoAction(private val bean: VideoEntity) : () -> Unit {
    override fun invoke() {
        VideoPlayActivity.launch(bean.vod_id, false)
    }
}
