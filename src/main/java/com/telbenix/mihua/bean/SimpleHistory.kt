package com.telbenix.mihua.bean

/**
 * One watch-history row as uploaded by updateLoveHistory. Every field has a default, so it can be built with no
 * arguments.
 */
class SimpleHistory {
    var vod_id: Int = 0
    var watchTime: Long = 0
    var progress: Long = 0
    var playIndex: Int = 0
    var sourceIndex: Int = 0
    var vod_name: String? = null
    var vod_pic: String? = null
}
