package com.telbenix.mihua.db;

import android.database.Cursor;

import com.telbenix.mihua.bean.KMovieBeanConverters;

/**
 * Stores one KDBMovieBean row per request URL. The video list is kept as a single string column
 * through KMovieBeanConverters.
 */
public final class MovieBeanDaoImpl implements DetailDao {
  private final androidx.room.h_2 database;

  private final KMovieBeanConverters __converters = new KMovieBeanConverters();

  private final androidx.room.c<VideoListResult> insertAdapter;

  public MovieBeanDaoImpl(androidx.room.h_2 database) {
    this.database = database;
    this.insertAdapter = new androidx.room.c<VideoListResult>(database) {
      @Override
      public String b() {
        // A row that clashes on a unique key is replaced, not rejected.
        return "INSERT OR REPLACE INTO `KDBMovieBean` (`requestUrl`,`list`) VALUES (?,?)";
      }

      @Override
      public void d(d.g.a.f_2 stmt, VideoListResult value) {
        if (value.getKey() == null) {
          stmt.f0(1);
        } else {
          stmt.k(1, value.getKey());
        }
        // The list is flattened to a string by the converter. A null result is stored as SQL NULL.
        final String _tmp = __converters.listToString(value.getVideos());
        if (_tmp == null) {
          stmt.f0(2);
        } else {
          stmt.k(2, _tmp);
        }
      }
    };
  }

  @Override
  public void insert(VideoListResult videoListResult) {
    database.b();
    database.c();
    try {
      insertAdapter.e(videoListResult);
      database.q();
    } finally {
      database.g();
    }
  }

  @Override
  public VideoListResult findByRequestUrl(String requestUrl) {
    final androidx.room.j_2 _statement = androidx.room.j_2.f("SELECT * FROM KDBMovieBean WHERE requestUrl = ? ", 1);
    int _argIndex = 1;
    // A null URL is bound as NULL. `requestUrl = NULL` is never true in SQL, so a null argument
    // always yields a null result.
    if (requestUrl == null) {
      _statement.f0(_argIndex);
    } else {
      _statement.k(_argIndex, requestUrl);
    }
    database.b();
    VideoListResult _result = null;
    Cursor _cursor = androidx.room.q.b.c(database, _statement, false, null);
    try {
      final int _cursorIndexOfKey = androidx.constraintlayout.motion.widget.a.C(_cursor, "requestUrl");
      final int _cursorIndexOfList = androidx.constraintlayout.motion.widget.a.C(_cursor, "list");
      // Only the first matching row is read. With no match the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new VideoListResult();
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.setKey(_tmpKey);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfList);
        // Reverses the flattening done on insert.
        _result.setVideos(__converters.stringToList(_tmp));
      }
    } finally {
      _cursor.close();
      _statement.h();
    }
    return _result;
  }
}
