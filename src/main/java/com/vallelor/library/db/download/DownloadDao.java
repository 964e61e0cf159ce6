/*
 * Room DAO for the downloadVideo table: whole-entity insert, update and delete, plus selects that
 * filter rows by their state column and, for single lookups, by URL and video id.
 */
package com.vallelor.library.db.download;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.vallelor.library.db.entity.DownloadEntity;

import java.util.List;

/**
 * The downloadVideo table; DownloadVideoDaoImpl implements it. State 4 is a finished download.
 */
@Dao
public interface DownloadDao {
    @Delete
    void delete(DownloadEntity entity);

    /**
     * REPLACE means inserting an entity whose downloadUrl, the primary key, already exists
     * overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadEntity entity);

    @Update
    void update(DownloadEntity entity);

    @Query("SELECT * FROM downloadVideo ")
    List<DownloadEntity> getAll();

    @Query("SELECT * FROM downloadVideo WHERE state IN(:states)")
    List<DownloadEntity> getByStates(int... states);

    @Query("SELECT * FROM downloadVideo  WHERE state = 4")
    List<DownloadEntity> getFinished();

    /**
     * Both keys must match and state must be 4, so a queued or failed copy of the same episode is
     * not returned.
     */
    @Query("SELECT * FROM downloadVideo WHERE sourceWebUrl = :sourceWebUrl AND videoId = :videoId  AND state = 4")
    List<DownloadEntity> getFinishedByWebUrlAndVideoId(String sourceWebUrl, int videoId);

    @Query("SELECT * FROM downloadVideo WHERE downloadUrl = :downloadUrl")
    DownloadEntity getByDownloadUrl(String downloadUrl);

    /**
     * The complement of getFinished: every row whose state is not 4.
     */
    @Query("SELECT * FROM downloadVideo  WHERE state <> 4")
    List<DownloadEntity> getUnfinished();
}
