package com.telbenix.mihua.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One watch-history row per video. watchTime is in epoch milliseconds and progress in
 * milliseconds; isSelected only marks the row in the history list's edit mode and is not stored.
 */
@Entity(tableName = "KHistoryEntity")
class KHistoryEntity {
    @PrimaryKey
    var vod_id: Int = 0
    var watchTime: Long = 0
    var progress: Long = 0
    var playIndex: Int = 0
    var sourceIndex: Int = 0
    var vod_name: String? = null
    var vod_pic: String? = null
    @Ignore
    var isSelected: Boolean = false
}
