/*
 * Room cache of video lists in the KDBMovieBean table, keyed by request URL. On write the list is
 * turned into a single string with KMovieBeanConverters, and on read it is parsed back; the DAO
 * owns its own converter instance. insert replaces a row that conflicts on a unique constraint,
 * and findByRequestUrl returns null when nothing matches.
 */
package com.telbenix.mihua.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telbenix.mihua.bean.KMovieBeanConverters;

public final class MovieBeanDaoImpl implements MovieBeanDao {
  private final RoomDatabase database;

  private final KMovieBeanConverters __converters = new KMovieBeanConverters();

  private final EntityInsertionAdapter<VideoListResult> insertAdapter;

  public MovieBeanDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<VideoListResult>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `KDBMovieBean` (`requestUrl`,`list`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoListResult value) {
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        // The converter's string result is bound as the list column; a null result is stored as
        // SQL NULL.
        final String _tmp = __converters.listToString(value.getVideos());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(VideoListResult videoListResult) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(videoListResult);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public VideoListResult findByRequestUrl(String requestUrl) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM KDBMovieBean WHERE requestUrl = ? ", 1);
    int _argIndex = 1;
    // A null URL binds NULL, and requestUrl = NULL is never true in SQL, so the lookup then
    // returns null.
    if (requestUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestUrl);
    }
    database.assertNotSuspendingTransaction();
    VideoListResult _result = null;
    Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "requestUrl");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      if (_cursor.moveToFirst()) {
        _result = new VideoListResult();
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfList);
        // The stored string is parsed back into videos by the same converter that wrote it, so
        // listToString and stringToList must stay in step.
        _result.setVideos(__converters.stringToList(_tmp));
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _result;
  }
}
