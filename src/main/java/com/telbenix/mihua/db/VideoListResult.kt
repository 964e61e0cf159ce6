package com.telbenix.mihua.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.telbenix.mihua.bean.VideoEntity

/**
 * Pairs a key with its video list; both stay null until set. Stored as one KDBMovieBean row, the
 * list flattened by KMovieBeanConverters.
 */
@Entity(tableName = "KDBMovieBean")
class VideoListResult {

    @PrimaryKey
    @ColumnInfo(name = "requestUrl")
    var key: String?=null
    @ColumnInfo(name = "list")
    var videos: ArrayList<VideoEntity>?= null

}
