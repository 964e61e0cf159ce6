/*
 * Implements HistoryDao over the KHistoryEntity table of a Room database, one row per vod_id.
 * Writes run inside their own transaction, committed only if the statement returns. Reads acquire
 * a pooled RoomSQLiteQuery, copy every column into a fresh KHistoryEntity, and close the cursor
 * and release the query in finally. The list reads sort by watchTime, newest first, and differ
 * only in their limit: none, 30 or 1. The statements are built once in the constructor, and
 * isSelected is never written to the table or read from it.
 */
package com.telbenix.mihua.db;

import android.database.Cursor;

import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.telbenix.mihua.bean.KHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public final class HistoryDaoImpl implements HistoryDao {

    /**
     * Every statement and query in this class runs against this database, and each method brackets
     * its work with the database's own checks and transaction calls.
     */
    private final androidx.room.RoomDatabase database;
    /**
     * Built once and reused for each insert; only the bound values change between calls.
     */
    private final androidx.room.EntityInsertionAdapter<KHistoryEntity> insertionAdapter;

    /**
     * A compiled delete shared across calls; deleteById must release it after each acquire so that
     * later calls can reuse it.
     */
    private final SharedSQLiteStatement deleteStatement;

    public HistoryDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new androidx.room.EntityInsertionAdapter<KHistoryEntity>(database) {
            @Override
            public String createQuery() {
                // vod_id is the primary key, so inserting an entity whose vod_id already exists
                // replaces the whole row. For example, watching video 7 again overwrites its old
                // watchTime and progress instead of adding a second row.
                return "INSERT OR REPLACE INTO `KHistoryEntity` (`vod_id`,`watchTime`,`progress`,`playIndex`,`sourceIndex`,`vod_name`,`vod_pic`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, KHistoryEntity value) {
                // Placeholders are numbered from 1 in the column order of the query; the int
                // fields are widened to long for bindLong.
                statement.bindLong(1, value.getVod_id());
                statement.bindLong(2, value.getWatchTime());
                statement.bindLong(3, value.getProgress());
                statement.bindLong(4, value.getPlayIndex());
                statement.bindLong(5, value.getSourceIndex());

                // A null name is bound as SQL NULL, and the read methods then give it back as
                // null.
                if (value.getVod_name() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getVod_name());
                }

                if (value.getVod_pic() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getVod_pic());
                }
            }
        };

        // Deletion adapter is built but not kept
        new androidx.room.EntityDeletionOrUpdateAdapter<KHistoryEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `KHistoryEntity` WHERE `vod_id` = ?";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, KHistoryEntity value) {
                statement.bindLong(1, value.getVod_id());
            }
        };

        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM KHistoryEntity WHERE vod_id = ? ";
            }
        };
    }

    /**
     * Removes the history row whose vod_id equals the argument. An id with no matching row deletes
     * nothing and raises no error.
     */
    @Override
    public void deleteById(int vodId) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it throws instead of running the delete.
        this.database.assertNotSuspendingTransaction();
        androidx.sqlite.db.SupportSQLiteStatement statement = this.deleteStatement.acquire();
        // The value is bound before the transaction opens, and the statement is released even if
        // the delete fails.
        statement.bindLong(1, vodId);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Reached only when executeUpdateDelete returns, so a failing delete leaves the
            // transaction unmarked and endTransaction rolls it back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends, in finally, so the shared statement goes back
            // even when the delete throws.
            this.deleteStatement.release(statement);
        }
    }

    @Override
    public void insert(KHistoryEntity entity) {
        this.database.assertNotSuspendingTransaction();
        this.database
                .beginTransaction();
        try {
            // If the insert throws, the transaction is never marked successful; endTransaction
            // rolls it back and the exception reaches the caller.
            this.insertionAdapter.insert(entity);
            this.database
                    .setTransactionSuccessful();
        } finally {
            this.database
                    .endTransaction();
        }
    }

    @Override
    public KHistoryEntity findByVodId(int vodId) {
        // The 1 sizes the query for its single argument, vodId, which is bound next.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM KHistoryEntity WHERE vod_id = ? ", 1);
        query.bindLong(1, vodId);
        this.database
                .assertNotSuspendingTransaction();
        KHistoryEntity entity = null;
        // The false passes the cursor back directly instead of copying it first; the null passes
        // no cancellation signal.
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            // Each column index is looked up by name once, before any row is read;
            // getColumnIndexOrThrow throws if the table lacks the column.
            int vod_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vod_id");
            int watchTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "watchTime");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "progress");
            int playIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "playIndex");
            int sourceIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "sourceIndex");
            int vod_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "vod_name");
            int vod_picIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "vod_pic");
            // vod_id is the key, so there is at most one row. With no match, for example
            // findByVodId(42) on a table without 42, entity stays null and null is returned.
            if (cursor.moveToFirst()) {
                entity = new KHistoryEntity();
                entity.setVod_id(cursor.getInt(vod_idIndex));
                entity.setWatchTime(cursor.getLong(watchTimeIndex));
                entity.setProgress(cursor.getLong(progressIndex));
                entity.setPlayIndex(cursor.getInt(playIndexIndex));
                entity.setSourceIndex(cursor.getInt(sourceIndexIndex));
                entity.setVod_name(cursor.getString(vod_nameIndex));
                entity.setVod_pic(cursor.getString(vod_picIndex));
            }
        } finally {
            // Both are freed in finally, so an exception during mapping still closes the cursor
            // and returns the query to Room's pool.
            cursor.close();
            query.release();
        }
        return entity;
    }

    @Override
    public KHistoryEntity getHistory(int vodId) {
        // Runs the same query as findByVodId, so it also returns null when there is no row.
        return findByVodId(vodId);
    }

    @Override
    public List<KHistoryEntity> getAll() {
        // Rows come newest first: watchTimes 2000 and 1000 return in that order. SQL leaves the
        // order of equal watchTimes unspecified.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM KHistoryEntity ORDER BY watchTime DESC", 0);
        this.database
                .assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vod_id");
            int watchTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "watchTime");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "progress");
            int playIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "playIndex");
            int sourceIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "sourceIndex");

            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "vod_name");
            int vod_picIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "vod_pic");
            // Sized from the row count up front, so the list does not grow as rows are added.
            List<KHistoryEntity> list = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once; an empty
            // table gives an empty list, not null.
            while (cursor.moveToNext()) {
                KHistoryEntity entity = new KHistoryEntity();
                entity.setVod_id(cursor.getInt(idIndex));
                entity.setWatchTime(cursor.getLong(watchTimeIndex));
                entity.setProgress(cursor.getLong(progressIndex));
                entity.setPlayIndex(cursor.getInt(playIndexIndex));
                entity.setSourceIndex(cursor.getInt(sourceIndexIndex));
                entity.setVod_name(cursor.getString(nameIndex));
                entity.setVod_pic(cursor.getString(vod_picIndex));
                list.add(entity);
            }
            // Returning from inside try still runs the finally block, so the cursor is closed
            // before the caller receives the list.
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<KHistoryEntity> getRecent() {
        // Same mapping as getAll, but at most the 30 most recently watched rows.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM KHistoryEntity ORDER BY watchTime DESC LIMIT 30", 0);
        this.database
                .assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vod_id");
            int watchTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "watchTime");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "progress");
            int playIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "playIndex");
            int sourceIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "sourceIndex");

            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "vod_name");
            int vod_picIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "vod_pic");
            List<KHistoryEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                KHistoryEntity entity = new KHistoryEntity();
                entity.setVod_id(cursor.getInt(idIndex));
                entity.setWatchTime(cursor.getLong(watchTimeIndex));
                entity.setProgress(cursor.getLong(progressIndex));
                entity.setPlayIndex(cursor.getInt(playIndexIndex));
                entity.setSourceIndex(cursor.getInt(sourceIndexIndex));
                entity.setVod_name(cursor.getString(nameIndex));
                entity.setVod_pic(cursor.getString(vod_picIndex));
                list.add(entity);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public List<KHistoryEntity> getLatest() {
        // LIMIT 1 keeps only the latest row, yet the method returns a list: one element, or empty
        // when there is no history at all.
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM KHistoryEntity ORDER BY watchTime DESC LIMIT 1 ", 0);
        this.database
                .assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vod_id");
            int watchTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "watchTime");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "progress");
            int playIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "playIndex");
            int sourceIndexIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "sourceIndex");

            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "vod_name");
            int vod_picIndex = CursorUtil.getColumnIndexOrThrow(cursor,
                    "vod_pic");
            List<KHistoryEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                KHistoryEntity entity = new KHistoryEntity();
                entity.setVod_id(cursor.getInt(idIndex));
                entity.setWatchTime(cursor.getLong(watchTimeIndex));
                entity.setProgress(cursor.getLong(progressIndex));
                entity.setPlayIndex(cursor.getInt(playIndexIndex));
                entity.setSourceIndex(cursor.getInt(sourceIndexIndex));
                entity.setVod_name(cursor.getString(nameIndex));
                entity.setVod_pic(cursor.getString(vod_picIndex));
                list.add(entity);
            }
            // The caller must check for an empty list rather than for null.
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }


}
