package com.telbenix.mihua.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * KAppDBNew exposes it through detailDao() (and movieBeanDao()); MovieBeanDaoImpl implements it
 * over the KDBMovieBean table.
 */
@Dao
public interface MovieBeanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VideoListResult videoListResult);

    @Query("SELECT * FROM KDBMovieBean WHERE requestUrl = :requestUrl ")
    VideoListResult findByRequestUrl(String requestUrl);
}
