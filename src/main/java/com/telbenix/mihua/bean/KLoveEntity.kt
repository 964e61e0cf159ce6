package com.telbenix.mihua.bean

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One favourite per video. addTime is in epoch seconds; isSelected only marks the row in the
 * favourites list's edit mode and is not stored.
 */
@Entity(tableName = "KLoveEntity")
class KLoveEntity {
    @PrimaryKey
    var vod_id: Int = 0
    var addTime: Int = 0
    var vod_name: String? = null
    var vod_pic: String? = null
    @Ignore
    var isSelected: Boolean = false
}
