package com.vallelor.library.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.vallelor.library.db.download.DownloadDao
import com.vallelor.library.db.entity.DownloadEntity
import com.vallelor.library.settings.NetPlaySettings

/**
 * The download library's database: the downloadVideo table (DownloadDb_Impl also creates
 * downloadPcEntity, which no code reads). Built on NetPlaySettings.application, so
 * DownloadRegistry.init must have run first.
 */
@Database(entities = [DownloadEntity::class], version = 2, exportSchema = false)
abstract class DownloadDb : RoomDatabase() {
    abstract fun dao(): DownloadDao

    // The spellings callers use for dao().
    val dao: DownloadDao get() = dao()
    val download: DownloadDao get() = dao()
    val downloadVideoDao: DownloadDao get() = dao()
    fun downloadVideoDao(): DownloadDao = dao()
    fun downloadDao(): DownloadDao = dao()
    @JvmName("daoOf")
    fun getDao(): DownloadDao = dao()

    companion object {
        @Volatile
        private var database: DownloadDb? = null
        val instance: DownloadDb @JvmName("instance") get() = getInstance()

        /**
         * Built once; allowMainThreadQueries lets the download screens query on the main thread.
         */
        fun getInstance(): DownloadDb =
            database ?: synchronized(this) {
                database ?: Room.databaseBuilder(
                    NetPlaySettings.application!!.applicationContext,
                    DownloadDb::class.java,
                    "downloadVideo.db"
                ).allowMainThreadQueries()
                    .build().also { database = it }
            }
    }
}
