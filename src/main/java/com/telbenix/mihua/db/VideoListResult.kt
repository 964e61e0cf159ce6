package com.telbenix.mihua.db

import com.telbenix.mihua.bean.VideoEntity

/**
 * Pairs a key with its video list; both stay null until set.
 */
class VideoListResult {

    var key: String?=null
    var videos: ArrayList<VideoEntity>?= null

}
