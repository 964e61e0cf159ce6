/*
 * Upgrades the schema from version 1 to 2 by adding nullable TEXT columns vod_name and vod_pic to
 * both KLoveEntity and KHistoryEntity; rows already stored get NULL in each.
 */
package com.telbenix.mihua.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE KLoveEntity ADD COLUMN vod_name TEXT DEFAULT NULL"
        )
        database.execSQL(
            "ALTER TABLE KLoveEntity ADD COLUMN vod_pic TEXT DEFAULT NULL"
        )
        database.execSQL(
            "ALTER TABLE KHistoryEntity ADD COLUMN vod_name TEXT DEFAULT NULL"
        )
        database.execSQL(
            "ALTER TABLE KHistoryEntity ADD COLUMN vod_pic TEXT DEFAULT NULL"
        )
    }
}
