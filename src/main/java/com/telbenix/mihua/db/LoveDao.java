package com.telbenix.mihua.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telbenix.mihua.bean.KLoveEntity;

import java.util.List;

/**
 * KAppDBNew exposes it through loveDao(); LoveDaoImpl implements it over the KLoveEntity table.
 */
@Dao
public interface LoveDao {
    @Query("DELETE  FROM KLoveEntity WHERE vod_id = :vodId ")
    void deleteById(int vodId);

    /**
     * The same delete as deleteById, under the name the detail screen uses.
     */
    @Query("DELETE  FROM KLoveEntity WHERE vod_id = :vodId ")
    void delete(int vodId);

    @Delete
    void delete(KLoveEntity entity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KLoveEntity entity);

    @Query("SELECT * FROM KLoveEntity WHERE vod_id = :vodId ")
    KLoveEntity findById(int vodId);

    /**
     * findById under the names the login merge and the detail screen use.
     */
    @Query("SELECT * FROM KLoveEntity WHERE vod_id = :vodId ")
    KLoveEntity findByVodId(int vodId);

    @Query("SELECT * FROM KLoveEntity WHERE vod_id = :vodId ")
    KLoveEntity getLove(int vodId);

    @Query("SELECT * FROM KLoveEntity  ORDER BY addTime DESC")
    List<KLoveEntity> getAll();

    @Query("SELECT * FROM KLoveEntity  ORDER BY addTime DESC LIMIT 50")
    List<KLoveEntity> getRecent();
}
