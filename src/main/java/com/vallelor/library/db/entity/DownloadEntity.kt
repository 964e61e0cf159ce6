package com.vallelor.library.db.entity

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One downloaded or queued episode, a row of the downloadVideo table keyed by its URL.
 * state: 0 waiting, 1 paused, 2 preparing, 3 downloading, 4 done, 5 failed. sourceWebUrl holds
 * "source_ok" for episodes queued from the detail screen. isSelected only marks the row in the
 * download lists' edit mode and is not stored.
 */
@Entity(tableName = "downloadVideo")
class DownloadEntity {
    @PrimaryKey
    var downloadUrl: String? = null
    var state: Int = 0
    var percentDownloaded: Float = 0f
    var bytesDownloaded: Long = 0
    var episodeName: String? = null
    var videoName: String? = null
    var contentLength: Long = 0
    var sourceWebUrl: String? = ""
    var videoId: Int = 0
    var episodeIndex: Int = 0
    var category: Int? = null
    var image: String? = null
    var playProgress: Long = 0
    var dlVersion: Int = 0
    var filePath: String? = null
    @Ignore
    var isSelected: Boolean = false
    // Not stored either: the last second's bytes (download lists) and the per-video totals
    // (finished list).
    @Ignore
    var speed: Long = 0
    @Ignore
    var albumCount: Int = 0
    @Ignore
    var albumTotalLength: Long = 0

    override fun toString(): String {
        return "DownloadEntity(downloadUrl=$downloadUrl, state=$state, percentDownloaded=$percentDownloaded, videoName=$videoName, episodeName=$episodeName)"
    }
}
