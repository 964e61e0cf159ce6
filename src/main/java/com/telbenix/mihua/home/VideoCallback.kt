package com.telbenix.mihua.home

import com.telbenix.mihua.bean.VideoEntity

/**
 * Receives a loaded VideoEntity. The parameter is non-null.
 */
interface VideoCallback {

    fun onVideoLoaded(v: VideoEntity)
}
