/*
 * Keeps a history of search keywords: insert adds or replaces one, count and getRecentKeywords
 * report its size and newest entries by timestamp, and deleteOldest and clearAll shrink it.
 */
package com.telbenix.mihua.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.telbenix.mihua.bean.KSearchKeywords;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * KAppDBNew exposes it through searchDao() (and searchKeywordsDao); SearchKeywordsDaoImpl
 * implements it over the KSearchKeywords table.
 */
@Dao
public interface SearchKeywordsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KSearchKeywords keywords);

    /**
     * Every row whose timestamp is among the limit oldest is deleted, so equal timestamps can
     * remove more than limit rows.
     */
    @Query("DELETE  FROM KSearchKeywords where timestamp in(select timestamp FROM KSearchKeywords ORDER BY  timestamp ASC LIMIT :limit)")
    void deleteOldest(int limit);

    @Query("DELETE FROM KSearchKeywords")
    void clearAll();

    @Query("SELECT count(*) FROM KSearchKeywords")
    Maybe<Long> count();

    @Query("SELECT keywords FROM KSearchKeywords ORDER BY timestamp DESC LIMIT :limit")
    Flowable<List<String>> getRecentKeywords(int limit);
}
