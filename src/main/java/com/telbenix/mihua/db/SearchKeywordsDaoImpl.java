/*
 * Room storage for the search history in KSearchKeywords: one row per keyword string, with a
 * timestamp used for ordering. Writes run inside their own transactions, using an adapter or
 * statement built once in the constructor; deleteOldest trims the history and clearAll empties it.
 * Reads go through RxJava: count returns a Maybe that queries on subscription, and
 * getRecentKeywords returns a Flowable that Room re-queries whenever the table changes.
 */
package com.telbenix.mihua.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telbenix.mihua.bean.KSearchKeywords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

public final class SearchKeywordsDaoImpl implements SearchKeywordsDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<KSearchKeywords> insertAdapter;

  private final SharedSQLiteStatement deleteLimitStatement;

  private final SharedSQLiteStatement clearStatement;

  public SearchKeywordsDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<KSearchKeywords>(database) {
      @Override
      public String createQuery() {
        // nullif turns a timestamp of 0 into NULL before it is stored, so 0 is never written as a
        // value. Any other number is stored as given, and a conflicting row is replaced.
        return "INSERT OR REPLACE INTO `KSearchKeywords` (`timestamp`,`keywords`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KSearchKeywords value) {
        stmt.bindLong(1, value.getTimestamp());
        if (value.getKeywords() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeywords());
        }
      }
    };
    // The update adapter is created but never kept or used.
    new EntityDeletionOrUpdateAdapter<KSearchKeywords>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `KSearchKeywords` SET `timestamp` = ?,`keywords` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KSearchKeywords value) {
        stmt.bindLong(1, value.getTimestamp());
        if (value.getKeywords() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeywords());
        }
        stmt.bindLong(3, value.getTimestamp());
      }
    };
    this.deleteLimitStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The subquery picks the `limit` smallest timestamps. With limit 3 over timestamps 10, 20,
        // 30 and 40 it removes 10, 20 and 30 and keeps 40. A limit of 0 removes nothing, and in
        // SQLite a negative limit removes every row.
        return "DELETE  FROM KSearchKeywords where timestamp in(select timestamp FROM KSearchKeywords ORDER BY  timestamp ASC LIMIT ?)";
      }
    };
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM KSearchKeywords";
      }
    };
  }

  @Override
  public void insert(KSearchKeywords keywords) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(keywords);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteOldest(int limit) {
    this.database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = this.deleteLimitStatement.acquire();
    _stmt.bindLong(1, limit);
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // Given back in finally so the next call can reuse the compiled statement even after a
      // failed delete.
      this.deleteLimitStatement.release(_stmt);
    }
  }

  @Override
  public void clearAll() {
    this.database.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = this.clearStatement.acquire();
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.clearStatement.release(_stmt);
    }
  }

  @Override
  public Maybe<Long> count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM KSearchKeywords", 0);
    // Nothing runs until a subscriber arrives, and each subscription reruns the query.
    Callable<Long> _callable = new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          Long _result;
          // count(*) always yields one non-null row, so the null branches do not fire here; a null
          // result would make the Maybe complete empty.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is handed back only when the callable is garbage collected, not after
        // each run, so the same query serves every later subscription.
        _statement.release();
      }
    };
    return Maybe.fromCallable(_callable);
  }

  @Override
  public Flowable<List<String>> getRecentKeywords(int limit) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT keywords FROM KSearchKeywords ORDER BY timestamp DESC LIMIT ?", 1);
    int _argIndex = 1;
    // The limit is bound once here, and every re-run of the Flowable uses this same value.
    _statement.bindLong(_argIndex, limit);
    // RxRoom watches the named table and calls the callable again after each change, emitting a
    // fresh list; for example, an insert pushes the new keyword to the front of the next emission.
    return RxRoom.createFlowable(database, new String[] {"KSearchKeywords"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Column 0 is keywords, the only selected column; a null keyword is added to the list
            // as null.
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
