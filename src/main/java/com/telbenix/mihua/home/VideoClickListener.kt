/*
 * Passes a poster click to the owning adapter's current listener along with its entity, and does
 * nothing when no listener is set.
 */
package com.telbenix.mihua.home

import android.view.View
import com.telbenix.mihua.bean.VideoEntity

internal class VideoClickListener(private val owner: VideoAdapter, private val entity: VideoEntity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        owner.listener?.onVideoClicked(entity)
    }
}
