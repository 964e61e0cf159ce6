package com.telbenix.mihua.bean

/**
 * One episode of one source on the detail screen. state is the download state of its URL as the
 * download table has it, or -1 when it is not in the table.
 */
class PlayBean {
    var videoSeries: String? = null
    var url: String? = null
    var videoName: String? = null
    var coverPic: String? = null
    var vod_id: Int = 0
    var vod_cid: Int = 0
    var sourceIndex: Int = 0
    var isSelected: Boolean = false
    var state: Int = -1
}
