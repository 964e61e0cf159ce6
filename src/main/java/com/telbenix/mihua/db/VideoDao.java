package com.telbenix.mihua.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telbenix.mihua.bean.VideoEntity;

/**
 * KAppDBNew exposes it through videoDao(); VideoDaoImpl implements it over the KVideoEntity table.
 */
@Dao
public interface VideoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoEntity entity);

    /**
     * Returns null when no row has this vod_id; LIMIT 1 keeps one row if several match.
     */
    @Query("SELECT * FROM KVideoEntity WHERE vod_id =:vid LIMIT 1")
    VideoEntity findByVodId(int vid);
}
