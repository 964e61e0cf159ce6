package com.telbenix.mihua.db;

import android.database.Cursor;

import androidx.room.n;

import com.telbenix.mihua.bean.KSearchKeywords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps the KSearchKeywords table: adds entries, trims the oldest by timestamp, clears it, counts
 * rows and reads the newest keywords.
 */
public final class SearchKeywordsDaoImpl implements HistoryDao2 {
  private final androidx.room.h_2 database;

  private final androidx.room.c<KSearchKeywords> insertAdapter;

  private final n deleteLimitStatement;

  private final n clearStatement;

  public SearchKeywordsDaoImpl(androidx.room.h_2 database) {
    this.database = database;
    this.insertAdapter = new androidx.room.c<KSearchKeywords>(database) {
      @Override
      public String b() {
        // nullif turns a timestamp of 0 into NULL, so 0 is never stored as written (0 becomes
        // NULL, 42 stays 42). INSERT OR REPLACE swaps out any row that clashes on a unique key
        // instead of failing.
        return "INSERT OR REPLACE INTO `KSearchKeywords` (`timestamp`,`keywords`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void d(d.g.a.f_2 stmt, KSearchKeywords value) {
        stmt.G(1, value.getTimestamp());
        // A null keyword is bound as SQL NULL rather than passed as a string.
        if (value.getKeywords() == null) {
          stmt.f0(2);
        } else {
          stmt.k(2, value.getKeywords());
        }
      }
    };
    // The update adapter is created but never kept or used.
    new androidx.room.b<KSearchKeywords>(database) {
      @Override
      public String b() {
        return "UPDATE OR ABORT `KSearchKeywords` SET `timestamp` = ?,`keywords` = ? WHERE `timestamp` = ?";
      }

      @Override
      public void d(d.g.a.f_2 stmt, KSearchKeywords value) {
        stmt.G(1, value.getTimestamp());
        if (value.getKeywords() == null) {
          stmt.f0(2);
        } else {
          stmt.k(2, value.getKeywords());
        }
        stmt.G(3, value.getTimestamp());
      }
    };
    this.deleteLimitStatement = new n(database) {
      @Override
      public String b() {
        // Removes the rows holding the `limit` smallest timestamps. With timestamps 10, 20, 30 and
        // limit 2, the rows at 10 and 20 go. Because the match uses `in`, every row sharing a
        // chosen timestamp goes too. A limit of 0 removes nothing, and a negative limit puts no
        // cap on the subquery in SQLite, so every row goes.
        return "DELETE  FROM KSearchKeywords where timestamp in(select timestamp FROM KSearchKeywords ORDER BY  timestamp ASC LIMIT ?)";
      }
    };
    this.clearStatement = new n(database) {
      @Override
      public String b() {
        return "DELETE FROM KSearchKeywords";
      }
    };
  }

  @Override
  public void insert(KSearchKeywords keywords) {
    this.database.b();
    this.database.c();
    try {
      this.insertAdapter.e(keywords);
      this.database.q();
    } finally {
      this.database.g();
    }
  }

  @Override
  public void deleteOldest(int limit) {
    this.database.b();
    d.g.a.f_2 _stmt = this.deleteLimitStatement.a();
    _stmt.G(1, limit);
    this.database.c();
    try {
      // The finally block runs whether or not the delete throws.
      _stmt.m();
      this.database.q();
    } finally {
      this.database.g();
      this.deleteLimitStatement.c(_stmt);
    }
  }

  @Override
  public void clearAll() {
    this.database.b();
    d.g.a.f_2 _stmt = this.clearStatement.a();
    this.database.c();
    try {
      _stmt.m();
      this.database.q();
    } finally {
      this.database.g();
      this.clearStatement.c(_stmt);
    }
  }

  @Override
  public f.a.j_2<Long> count2() {
    // count(*) with no GROUP BY always yields exactly one non-null row, so the null branches below
    // are not reached for this query.
    final androidx.room.j_2 _statement = androidx.room.j_2.f("SELECT count(*) FROM KSearchKeywords", 0);
    Callable<Long> _callable = new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        Cursor _cursor = androidx.room.q.b.c(database, _statement, false, null);
        try {
          Long _result;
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
        _statement.h();
      }
    };
    return new f.a.d0.e.b.c<>(_callable);
  }

  @Override
  public f.a.f_2<List<String>> getRecentKeywords(int limit) {
    // Newest first, at most `limit` entries. A negative limit means no cap in SQLite.
    final androidx.room.j_2 _statement = androidx.room.j_2.f("SELECT keywords FROM KSearchKeywords ORDER BY timestamp DESC LIMIT ?", 1);
    int _argIndex = 1;
    _statement.G(_argIndex, limit);
    return androidx.room.l.a(database, false, new String[] {"KSearchKeywords"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        Cursor _cursor = androidx.room.q.b.c(database, _statement, false, null);
        try {
          // The list is presized to the row count. A NULL keywords column shows up as a null
          // entry.
          List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.h();
      }
    });
  }
}
