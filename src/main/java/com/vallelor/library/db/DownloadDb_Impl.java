/*
 * Room database for two download tables: downloadVideo, keyed by downloadUrl, and
 * downloadPcEntity, keyed by videoId, at schema version 2. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops and validates these tables and passes lifecycle events on to
 * registered callbacks. createInvalidationTracker watches the same two tables, and onOpen stores
 * the database and starts that tracker before any callback runs. dao() lazily builds one shared
 * DownloadVideoDaoImpl, and clearAllTables empties both tables off the main thread.
 */
package com.vallelor.library.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.vallelor.library.db.download.DownloadDao;
import com.vallelor.library.db.download.DownloadVideoDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DownloadDb_Impl extends DownloadDb {
    /**
     * Volatile, so a DAO assigned inside the synchronized block in dao() is visible to threads
     * that read it on the unlocked fast path.
     */
    private volatile DownloadDao downloadDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow-table or view mappings are needed, so both maps are empty. The table names
        // listed after them must match those in createAllTables, or writes to a table will not
        // notify observers.
        final HashMap<String, String> hashMap = new HashMap<>(0);
        final HashMap<String, Set<String>> hashSet = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashSet, "downloadVideo", "downloadPcEntity");
    }

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
        // The 2 is the schema version. The two strings after the delegate are identity hashes that
        // Room compares with the one stored in room_master_table when the file is opened.
        final RoomOpenHelper openHelperCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Column types and NOT NULL flags here must agree with validateMigration below,
                // because a table migrated to a different shape fails the equality check there.
                // Only episodeName, videoName, category, image and filePath are nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `downloadVideo` (`downloadUrl` TEXT NOT NULL, `state` INTEGER NOT NULL, `percentDownloaded` REAL NOT NULL, `bytesDownloaded` INTEGER NOT NULL, `episodeName` TEXT, `videoName` TEXT, `contentLength` INTEGER NOT NULL, `sourceWebUrl` TEXT NOT NULL, `videoId` INTEGER NOT NULL, `episodeIndex` INTEGER NOT NULL, `category` INTEGER, `image` TEXT, `playProgress` INTEGER NOT NULL, `dlVersion` INTEGER NOT NULL, `filePath` TEXT, PRIMARY KEY(`downloadUrl`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `downloadPcEntity` (`videoId` TEXT NOT NULL, `downloadUrl` TEXT, `position` TEXT, `videoName` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`videoId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity string written here is the same one passed as the first hash to
                // RoomOpenHelper, so a schema change must update both together.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b028f3a5cf824721b86a151d8592ba29')");
            }

            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Only the two data tables are dropped. createAllTables later re-creates
                // room_master_table with IF NOT EXISTS and overwrites its row through INSERT OR
                // REPLACE.
                db.execSQL("DROP TABLE IF EXISTS `downloadVideo`");
                db.execSQL("DROP TABLE IF EXISTS `downloadPcEntity`");
            }

            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // mCallbacks is null when no callbacks were registered, so the loop is guarded.
                // Callbacks run in list order.
                if (DownloadDb_Impl.this.mCallbacks != null) {
                    int size = DownloadDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        final RoomDatabase.Callback callback = DownloadDb_Impl.this.mCallbacks.get(i);

                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // The database is stored and the tracker initialised before any callback runs, so
                // a callback that queries through this database finds an open connection and a
                // live invalidation tracker.
                DownloadDb_Impl.this.mDatabase = db;
                DownloadDb_Impl.this.internalInitInvalidationTracker(db);
                if (DownloadDb_Impl.this.mCallbacks != null) {
                    int size = DownloadDb_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        final RoomDatabase.Callback callback = DownloadDb_Impl.this.mCallbacks.get(i);

                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) { /*no-op*/ }

            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers before migration statements run.
                androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase db) {
                // Each Column takes a name, an SQL type, a not-null flag and a primary-key
                // position. downloadUrl has position 1 as the single-column key, and every other
                // column has 0. The capacity of 15 matches the fifteen columns.
                final HashMap<String, androidx.room.util.TableInfo.Column> hashMap = new HashMap<String, androidx.room.util.TableInfo.Column>(15);
                hashMap.put("downloadUrl", new androidx.room.util.TableInfo.Column("downloadUrl", "TEXT", true, 1));
                hashMap.put("state", new androidx.room.util.TableInfo.Column("state", "INTEGER", true, 0));
                hashMap.put("percentDownloaded", new androidx.room.util.TableInfo.Column("percentDownloaded", "REAL", true, 0));
                hashMap.put("bytesDownloaded", new androidx.room.util.TableInfo.Column("bytesDownloaded", "INTEGER", true, 0));
                hashMap.put("episodeName", new androidx.room.util.TableInfo.Column("episodeName", "TEXT", false, 0));
                hashMap.put("videoName", new androidx.room.util.TableInfo.Column("videoName", "TEXT", false, 0));
                hashMap.put("contentLength", new androidx.room.util.TableInfo.Column("contentLength", "INTEGER", true, 0));
                hashMap.put("sourceWebUrl", new androidx.room.util.TableInfo.Column("sourceWebUrl", "TEXT", true, 0));
                hashMap.put("videoId", new androidx.room.util.TableInfo.Column("videoId", "INTEGER", true, 0));
                hashMap.put("episodeIndex", new androidx.room.util.TableInfo.Column("episodeIndex", "INTEGER", true, 0));
                hashMap.put("category", new androidx.room.util.TableInfo.Column("category", "INTEGER", false, 0));
                hashMap.put("image", new androidx.room.util.TableInfo.Column("image", "TEXT", false, 0));
                hashMap.put("playProgress", new androidx.room.util.TableInfo.Column("playProgress", "INTEGER", true, 0));
                hashMap.put("dlVersion", new androidx.room.util.TableInfo.Column("dlVersion", "INTEGER", true, 0));
                hashMap.put("filePath", new androidx.room.util.TableInfo.Column("filePath", "TEXT", false, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> hashSet = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> hashSet1 = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo expected = new androidx.room.util.TableInfo("downloadVideo", hashMap, hashSet, hashSet1);
                final androidx.room.util.TableInfo found = androidx.room.util.TableInfo.read(db, "downloadVideo");
                // TableInfo equality compares columns, foreign keys and indices. Any mismatch,
                // such as a migration leaving state nullable, throws with both descriptions so the
                // difference can be read from the message.
                if (!expected.equals(found)) {
                    throw new IllegalStateException("Migration didn't properly handle downloadVideo(com.vallelor.library.db.entity.DownloadEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
                }
                final HashMap<String, androidx.room.util.TableInfo.Column> hashMap1 = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
                // videoId is TEXT and the key here, while downloadVideo stores videoId as INTEGER.
                // A value copied between the two tables therefore changes type.
                hashMap1.put("videoId", new androidx.room.util.TableInfo.Column("videoId", "TEXT", true, 1));
                hashMap1.put("downloadUrl", new androidx.room.util.TableInfo.Column("downloadUrl", "TEXT", false, 0));
                hashMap1.put("position", new androidx.room.util.TableInfo.Column("position", "TEXT", false, 0));
                hashMap1.put("videoName", new androidx.room.util.TableInfo.Column("videoName", "TEXT", false, 0));
                hashMap1.put("timestamp", new androidx.room.util.TableInfo.Column("timestamp", "INTEGER", true, 0));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> hashSet2 = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> hashSet3 = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo expected1 = new androidx.room.util.TableInfo("downloadPcEntity", hashMap1, hashSet2, hashSet3);
                final androidx.room.util.TableInfo found1 = androidx.room.util.TableInfo.read(db, "downloadPcEntity");
                if (!expected1.equals(found1)) {
                    throw new IllegalStateException("Migration didn't properly handle downloadPcEntity(com.vallelor.library.db.entity.DownloadPcEntity).\n Expected:\n" + expected1 + "\n Found:\n" + found1);
                }
            }
        }, "b028f3a5cf824721b86a151d8592ba29", "bfbfe92bab47daac9aecafdb08015222");
        // Only the context, the file name from config.name and the callback above go into the
        // configuration. The configuration's own factory then builds the helper.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder builder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
        builder.name(config.name);
        builder.callback(openHelperCallback);
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration sqliteConfig = builder.build();
        final androidx.sqlite.db.SupportSQLiteOpenHelper helper = config.sqliteOpenHelperFactory.create(sqliteConfig);
        return helper;
    }

    /**
     * Empties both tables in one transaction; the tables themselves and room_master_table stay.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the database was built to allow
        // main-thread queries.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit or roll back together, because setTransactionSuccessful is
            // reached only after both succeed.
            super.beginTransaction();
            db.execSQL("DELETE FROM `downloadVideo`");
            db.execSQL("DELETE FROM `downloadPcEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer one is open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public DownloadDao dao() {
        // Once the DAO exists it is returned without locking. The second null check inside the
        // lock stops two threads that both saw null from each building a DAO.
        if (downloadDao != null) {
            return downloadDao;
        }

        synchronized (this) {
            if (downloadDao == null) {
                downloadDao = new DownloadVideoDaoImpl(this);
            }
            return downloadDao;
        }
    }
}
