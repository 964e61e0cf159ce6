package com.telbenix.mihua.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telbenix.mihua.bean.KHistoryEntity;

import java.util.List;

/**
 * KAppDBNew exposes it through historyDao(); HistoryDaoImpl implements it over the KHistoryEntity
 * table.
 */
@Dao
public interface HistoryDao {
    @Query("DELETE FROM KHistoryEntity WHERE vod_id = :vodId ")
    void deleteById(int vodId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KHistoryEntity entity);

    @Query("SELECT * FROM KHistoryEntity WHERE vod_id = :vodId ")
    KHistoryEntity findByVodId(int vodId);

    /**
     * The same row as findByVodId, under the name the detail screen uses.
     */
    @Query("SELECT * FROM KHistoryEntity WHERE vod_id = :vodId ")
    KHistoryEntity getHistory(int vodId);

    @Query("SELECT * FROM KHistoryEntity ORDER BY watchTime DESC")
    List<KHistoryEntity> getAll();

    @Query("SELECT * FROM KHistoryEntity ORDER BY watchTime DESC LIMIT 30")
    List<KHistoryEntity> getRecent();

    @Query("SELECT * FROM KHistoryEntity ORDER BY watchTime DESC LIMIT 1 ")
    List<KHistoryEntity> getLatest();
}
