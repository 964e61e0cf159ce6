/*
 * Defines the Room database file appNewVideo.db at schema version 2, with five entity tables and
 * one DAO per table. A single instance is built lazily by getDatabase, and every companion
 * accessor routes through it. Opening a version 1 file runs Migration1To2. KMovieBeanConverters
 * supplies the type conversions Room needs, such as for the stored video list.
 */
package com.telbenix.mihua.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.telbenix.mihua.App
import com.telbenix.mihua.bean.KHistoryEntity
import com.telbenix.mihua.bean.KLoveEntity
import com.telbenix.mihua.bean.KMovieBeanConverters
import com.telbenix.mihua.bean.KSearchKeywords
import com.telbenix.mihua.bean.VideoEntity

/**
 * 视频数据库，最新表
 */
@Database(
    entities = [
        VideoEntity::class,
        KLoveEntity::class,
        KHistoryEntity::class,
        VideoListResult::class,
        KSearchKeywords::class
   ],
    version = 2,
    exportSchema = false
)
@TypeConverters(KMovieBeanConverters::class)
abstract class KAppDBNew: RoomDatabase(){
    // 视频表数据
    abstract fun videoDao(): VideoDao
    // 喜欢记录表
    abstract fun loveDao(): LoveDao
    // 历史记录表
    abstract fun historyDao(): HistoryDao
    // 电影详情
    abstract fun detailDao(): MovieBeanDao
    // 搜索条件表
    abstract fun searchDao(): SearchKeywordsDao

    // The spellings callers use for the accessors above.
    val videoDao get() = videoDao()
    val loveDao get() = loveDao()
    val historyDao get() = historyDao()
    val detailDao get() = detailDao()
    val searchKeywordsDao get() = searchDao()
    fun movieBeanDao() = detailDao()

    companion object {
        @Volatile //确保对象在多线程环境下的可见性
        private var database: KAppDBNew? = null
        val INSTANCE get() = getDatabase()
        val instance: KAppDBNew @JvmName("instance") get() = getDatabase()
        fun getInstance() = getDatabase()
        // Double-checked locking: the unlocked read serves the common case. The second read inside
        // synchronized stops two threads that both saw null from building two databases.
        fun getDatabase(): KAppDBNew =
            database ?: synchronized(this) {//线程同步锁
                // Built with the application Context so the instance does not hold any Activity.
                // Main-thread queries are allowed, so DAO calls need not be moved off the UI
                // thread.
                database ?: Room.databaseBuilder(
                    App.getInstance().applicationContext,//获取全局Context
                    KAppDBNew::class.java,
                    "appNewVideo.db"
                ).addMigrations(Migration1To2())//然后传递新的 Migration 类到数据库 Builder 中
                    .allowMainThreadQueries()
                    .build().also { database = it }
            }
    }
}
