package com.telbenix.mihua.db

import androidx.room.Dao
import androidx.room.Query
import com.telbenix.mihua.bean.VideoEntity

@Dao
interface VideoDao2 {
    /**
     * Returns null when no row has this vod_id; LIMIT 1 keeps one row if several match.
     */
    @Query("SELECT * FROM VideoEntity WHERE vod_id =:vid LIMIT 1")
    fun findByVodId(vid: Int): VideoEntity?
}
