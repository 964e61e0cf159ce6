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

    // The spelling VipUtils uses for dao().
    fun downloadVideoDao(): DownloadDao = dao()

    companion object {
        @Volatile
        private var database: DownloadDb? = null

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
