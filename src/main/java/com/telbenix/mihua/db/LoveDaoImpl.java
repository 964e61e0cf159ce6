/*
 * Room data access for the KLoveEntity table, each row holding a vod_id, an addTime and an
 * optional name and picture. Writes go through adapters or a shared statement built once in the
 * constructor and reused. Each write runs inside its own transaction, which commits only if the
 * statement completes. Reads open a cursor, map columns by name onto new KLoveEntity objects, then
 * close the cursor and return the query to Room's pool in a finally block. Several interface
 * methods only delegate to deleteById or findById, so changing those two changes all of them.
 */
package com.telbenix.mihua.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telbenix.mihua.bean.KLoveEntity;

import java.util.ArrayList;
import java.util.List;

public final class LoveDaoImpl implements LoveDao {
  private final RoomDatabase database;

  /**
   * Built once per DAO. The INSERT OR REPLACE query replaces a row that breaks a unique or
   * primary-key constraint instead of raising an error.
   */
  private final EntityInsertionAdapter<KLoveEntity> insertAdapter;

  /**
   * Deletes by vod_id only; its bind ignores every other field of the entity passed in.
   */
  private final EntityDeletionOrUpdateAdapter<KLoveEntity> deleteAdapter;

  /**
   * Pooled statement: acquire hands out a compiled copy and release must give it back, which
   * deleteById does in its finally block.
   */
  private final SharedSQLiteStatement deleteByIdStatement;

  public LoveDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<KLoveEntity>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `KLoveEntity` (`vod_id`,`addTime`,`vod_name`,`vod_pic`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KLoveEntity value) {
        stmt.bindLong(1, value.getVod_id());
        stmt.bindLong(2, value.getAddTime());
        // A null string goes through bindNull rather than bindString, so the column stores SQL
        // NULL.
        if (value.getVod_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVod_name());
        }
        if (value.getVod_pic() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVod_pic());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<KLoveEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `KLoveEntity` WHERE `vod_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KLoveEntity value) {
        stmt.bindLong(1, value.getVod_id());
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE  FROM KLoveEntity WHERE vod_id = ? ";
      }
    };
  }

  @Override
  public void deleteById(int vodId) {
    // Room's check that the call is not made from inside a suspending transaction; it runs before
    // any statement is taken from the pool.
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    _stmt.bindLong(1, vodId);
    // An id with no matching row deletes zero rows and still commits; the affected-row count is
    // discarded.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after the transaction ends, so the compiled statement returns to the shared slot
      // even when the delete throws.
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void delete(int vodId) {
    deleteById(vodId);
  }

  @Override
  public void delete(KLoveEntity entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter binds only the entity's vod_id and runs the delete, so a stale name, picture
      // or addTime on the entity makes no difference to which row goes.
      deleteAdapter.handle(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(KLoveEntity entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally; otherwise
      // endTransaction rolls the write back.
      insertAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public KLoveEntity findById(int vodId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KLoveEntity WHERE vod_id = ? ", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vodId);
    database.assertNotSuspendingTransaction();
    KLoveEntity _result = null;
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the mapping does not depend on the column order
      // of SELECT *; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfVodName = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_name");
      final int _cursorIndexOfVodPic = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_pic");
      // Only the first row is mapped. With no match the method returns null, so callers must check
      // for null before use.
      if (_cursor.moveToFirst()) {
        _result = new KLoveEntity();
        final int _tmpVod_id;
        _tmpVod_id = _cursor.getInt(_cursorIndexOfVodId);
        _result.setVod_id(_tmpVod_id);
        final int _tmpAddTime;
        _tmpAddTime = _cursor.getInt(_cursorIndexOfAddTime);
        _result.setAddTime(_tmpAddTime);
        final String _tmpVod_name;
        // getString returns null for a NULL column, so a name or picture stored as null comes back
        // as null.
        _tmpVod_name = _cursor.getString(_cursorIndexOfVodName);
        _result.setVod_name(_tmpVod_name);
        final String _tmpVod_pic;
        _tmpVod_pic = _cursor.getString(_cursorIndexOfVodPic);
        _result.setVod_pic(_tmpVod_pic);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query frees both resources even when the mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public KLoveEntity findByVodId(int vodId) {
    // Same query and result as findById; getLove below delegates the same way.
    return findById(vodId);
  }

  @Override
  public KLoveEntity getLove(int vodId) {
    return findById(vodId);
  }

  @Override
  public List<KLoveEntity> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KLoveEntity  ORDER BY addTime DESC", 0);
    database.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfVodName = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_name");
      final int _cursorIndexOfVodPic = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_pic");
      // Presized to the row count. An empty table yields an empty list, never null.
      final List<KLoveEntity> _result = new ArrayList<KLoveEntity>(_cursor.getCount());
      // Rows arrive newest addTime first because of ORDER BY addTime DESC; rows with equal addTime
      // come in no defined order.
      while (_cursor.moveToNext()) {
        final KLoveEntity _item;
        _item = new KLoveEntity();
        final int _tmpVod_id;
        _tmpVod_id = _cursor.getInt(_cursorIndexOfVodId);
        _item.setVod_id(_tmpVod_id);
        final int _tmpAddTime;
        _tmpAddTime = _cursor.getInt(_cursorIndexOfAddTime);
        _item.setAddTime(_tmpAddTime);
        final String _tmpVod_name;
        _tmpVod_name = _cursor.getString(_cursorIndexOfVodName);
        _item.setVod_name(_tmpVod_name);
        final String _tmpVod_pic;
        _tmpVod_pic = _cursor.getString(_cursorIndexOfVodPic);
        _item.setVod_pic(_tmpVod_pic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<KLoveEntity> getRecent() {
    // Same mapping as getAll but capped at the 50 rows with the highest addTime, so 80 saved rows
    // return only the 50 newest.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KLoveEntity  ORDER BY addTime DESC LIMIT 50", 0);
    database.assertNotSuspendingTransaction();
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfVodId = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_id");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfVodName = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_name");
      final int _cursorIndexOfVodPic = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_pic");
      final List<KLoveEntity> _result = new ArrayList<KLoveEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final KLoveEntity _item;
        _item = new KLoveEntity();
        final int _tmpVod_id;
        _tmpVod_id = _cursor.getInt(_cursorIndexOfVodId);
        _item.setVod_id(_tmpVod_id);
        final int _tmpAddTime;
        _tmpAddTime = _cursor.getInt(_cursorIndexOfAddTime);
        _item.setAddTime(_tmpAddTime);
        final String _tmpVod_name;
        _tmpVod_name = _cursor.getString(_cursorIndexOfVodName);
        _item.setVod_name(_tmpVod_name);
        final String _tmpVod_pic;
        _tmpVod_pic = _cursor.getString(_cursorIndexOfVodPic);
        _item.setVod_pic(_tmpVod_pic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
