package com.telbenix.mihua.bean

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One saved search keyword. The timestamp (epoch milliseconds) is the key and orders the
 * history; a timestamp of 0 lets the database pick one.
 */
@Entity(tableName = "KSearchKeywords", indices = [Index(value = ["keywords"], unique = true)])
class KSearchKeywords {
    @PrimaryKey(autoGenerate = true)
    var timestamp: Long = 0
    var keywords: String? = null
}
