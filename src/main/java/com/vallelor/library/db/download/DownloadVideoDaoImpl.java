/*
 * Stores and reads DownloadEntity records in the downloadVideo table through Room, implementing
 * DownloadDao. The constructor builds three statement adapters that bind an entity's fields to SQL
 * parameters: one for insert-or-replace, one for delete by downloadUrl and one for update by
 * downloadUrl. The insert, delete and update methods each run one adapter inside a transaction of
 * its own. The read methods each acquire a pooled query, bind any arguments, resolve the fifteen
 * column indices once, copy each row into a new DownloadEntity, then close the cursor and release
 * the query. All of them share the one RoomDatabase passed in and block the calling thread.
 */
package com.vallelor.library.db.download;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.vallelor.library.db.entity.DownloadEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Write methods go through the adapters built in the constructor, while read methods build their
 * own queries and map cursors by hand. Adding, removing or renaming a column therefore means
 * editing the adapters' SQL, their bind positions and every read method's mapping block together.
 */
public final class DownloadVideoDaoImpl implements DownloadDao {
  /**
   * Single handle used both to open the write transactions and to run every read query; the
   * adapters are built on this same instance, so their statements run against the same database.
   */
  private final RoomDatabase database;

  /**
   * Writes a whole entity with INSERT OR REPLACE; used only by insert.
   */
  private final EntityInsertionAdapter insertAdapter;

  /**
   * Removes the row whose downloadUrl equals the entity's downloadUrl; no other field of the
   * entity is read.
   */
  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  /**
   * Rewrites all fifteen columns of the row matched by the entity's own downloadUrl; used only by
   * update.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * Only stores the database and builds the adapter objects; no SQL is executed here, so
   * constructing the DAO does not touch the table.
   */
  public DownloadVideoDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Object item) {
        // Bind positions 1 to 15 follow the column order in createQuery below. Reordering either
        // one without the other would silently write values into the wrong columns. Nullable text
        // fields take the bindNull branch so that a null field is stored as SQL NULL.
        DownloadEntity entity = (DownloadEntity) item;
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDownloadUrl());
        }
        statement.bindLong(2, entity.getState());
        // percentDownloaded is bound as a double but every read method reads it back with
        // getFloat, so any precision beyond float is lost on the way out.
        statement.bindDouble(3, entity.getPercentDownloaded());
        statement.bindLong(4, entity.getBytesDownloaded());
        if (entity.getEpisodeName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEpisodeName());
        }
        if (entity.getVideoName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVideoName());
        }
        // contentLength, like bytesDownloaded, state, videoId, episodeIndex, playProgress and
        // dlVersion, is bound without a null check, so these columns always receive a number from
        // this adapter.
        statement.bindLong(7, entity.getContentLength());
        if (entity.getSourceWebUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSourceWebUrl());
        }
        statement.bindLong(9, entity.getVideoId());
        statement.bindLong(10, entity.getEpisodeIndex());
        // category is the only numeric field with a null branch: a null category is stored as SQL
        // NULL instead of being unboxed, and the read methods restore it to null through an isNull
        // check.
        if (entity.getCategory() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getCategory());
        }
        if (entity.getImage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getImage());
        }
        statement.bindLong(13, entity.getPlayProgress());
        statement.bindLong(14, entity.getDlVersion());
        if (entity.getFilePath() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFilePath());
        }
      }

      @Override
      public String createQuery() {
        // With OR REPLACE, an entity whose key collides with an existing row deletes that row and
        // stores this one, so insert doubles as an overwrite and a uniqueness conflict raises no
        // error.
        return "INSERT OR REPLACE INTO `downloadVideo`(`downloadUrl`,`state`,`percentDownloaded`,`bytesDownloaded`,`episodeName`,`videoName`,`contentLength`,`sourceWebUrl`,`videoId`,`episodeIndex`,`category`,`image`,`playProgress`,`dlVersion`,`filePath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Object item) {
        // Only downloadUrl is bound, so the rest of the passed entity has no effect on which row
        // goes. A null downloadUrl binds NULL, and since `downloadUrl = NULL` is never true in
        // SQL, that call removes nothing.
        DownloadEntity entity = (DownloadEntity) item;
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDownloadUrl());
        }
      }

      @Override
      public String createQuery() {
        // Matches by downloadUrl alone; when several rows share a downloadUrl, all of them are
        // removed.
        return "DELETE FROM `downloadVideo` WHERE `downloadUrl` = ?";
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, Object item) {
        // Positions 1 to 15 fill the SET list in the same order as the insert adapter, and
        // position 16 fills the WHERE clause. Both 1 and 16 take getDownloadUrl, so the key is
        // written back unchanged; update can never move a row to a new downloadUrl, and an entity
        // whose downloadUrl has no row updates nothing.
        DownloadEntity entity = (DownloadEntity) item;
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDownloadUrl());
        }
        statement.bindLong(2, entity.getState());
        statement.bindDouble(3, entity.getPercentDownloaded());
        statement.bindLong(4, entity.getBytesDownloaded());
        if (entity.getEpisodeName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEpisodeName());
        }
        if (entity.getVideoName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVideoName());
        }
        statement.bindLong(7, entity.getContentLength());
        if (entity.getSourceWebUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSourceWebUrl());
        }
        statement.bindLong(9, entity.getVideoId());
        statement.bindLong(10, entity.getEpisodeIndex());
        if (entity.getCategory() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getCategory());
        }
        if (entity.getImage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getImage());
        }
        statement.bindLong(13, entity.getPlayProgress());
        statement.bindLong(14, entity.getDlVersion());
        if (entity.getFilePath() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getFilePath());
        }
        // Second binding of downloadUrl, this time for the WHERE clause; as with delete, a null
        // value matches no row.
        if (entity.getDownloadUrl() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getDownloadUrl());
        }
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception rather than
        // replace rows. The exception leaves update before setTransactionSuccessful, so the change
        // is rolled back.
        return "UPDATE OR ABORT `downloadVideo` SET `downloadUrl` = ?,`state` = ?,`percentDownloaded` = ?,`bytesDownloaded` = ?,`episodeName` = ?,`videoName` = ?,`contentLength` = ?,`sourceWebUrl` = ?,`videoId` = ?,`episodeIndex` = ?,`category` = ?,`image` = ?,`playProgress` = ?,`dlVersion` = ?,`filePath` = ? WHERE `downloadUrl` = ?";
      }
    };
  }

  @Override
  public void delete(DownloadEntity entity) {
    // Throws at once if called from inside a suspending Room transaction, where a blocking call
    // like this one is not allowed; every method here makes the same check before touching the
    // database.
    database.assertNotSuspendingTransaction();
    // If handle throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the delete back; otherwise endTransaction commits it.
    database.beginTransaction();
    try {
      // handle returns the number of rows removed, which is dropped here, so a caller cannot tell
      // whether anything matched.
      deleteAdapter.handle(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(DownloadEntity entity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The row id that insert produces is not returned; the transaction wraps this single
      // statement in the same commit-or-rollback pattern as delete.
      insertAdapter.insert(entity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<DownloadEntity> getAll() {
    // No WHERE and no ORDER BY, so every row is returned in whatever order SQLite yields.
    final String sql = "SELECT * FROM downloadVideo ";
    // acquire takes a query object from Room's shared pool, sized here for zero arguments. The
    // finally block must release it exactly once so it can be reused, and nothing may use it after
    // release.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    database.assertNotSuspendingTransaction();
    // The cursor holds database resources until closed, which is why finally closes it before
    // releasing the query it came from.
    final Cursor cursor = DBUtil.query(database, statement, false);
    try {
      // Each column's index is looked up once by name before the loop. If any of the fifteen names
      // is missing from the result, getColumnIndexOrThrow throws before a single row is read, and
      // finally still closes the cursor.
      final int columnIndexOrThrow_downloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
      final int columnIndexOrThrow_state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      final int columnIndexOrThrow_percentDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "percentDownloaded");
      final int columnIndexOrThrow_bytesDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "bytesDownloaded");
      final int columnIndexOrThrow_episodeName = CursorUtil.getColumnIndexOrThrow(cursor, "episodeName");
      final int columnIndexOrThrow_videoName = CursorUtil.getColumnIndexOrThrow(cursor, "videoName");
      final int columnIndexOrThrow_contentLength = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
      final int columnIndexOrThrow_sourceWebUrl = CursorUtil.getColumnIndexOrThrow(cursor, "sourceWebUrl");
      final int columnIndexOrThrow_videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
      final int columnIndexOrThrow_episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episodeIndex");
      final int columnIndexOrThrow_category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
      final int columnIndexOrThrow_image = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      final int columnIndexOrThrow_playProgress = CursorUtil.getColumnIndexOrThrow(cursor, "playProgress");
      final int columnIndexOrThrow_dlVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dlVersion");
      final int columnIndexOrThrow_filePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
      // Presized to the row count so the list never grows; an empty table yields an empty list,
      // never null.
      final List<DownloadEntity> result = new ArrayList<DownloadEntity>(cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false after the last.
      while (cursor.moveToNext()) {
        final DownloadEntity _item;
        // A new entity per row, filled through setters; the objects in the returned list hold no
        // reference to the cursor, which is closed before the caller sees them.
        _item = new DownloadEntity();
        final String _tmpDownloadUrl;
        // Text columns use getString, which hands back null for a NULL cell, so these fields need
        // no separate null check.
        _tmpDownloadUrl = cursor.getString(columnIndexOrThrow_downloadUrl);
        _item.setDownloadUrl(_tmpDownloadUrl);
        final int _tmpState;
        // Numeric primitives are read with getInt, getLong and getFloat and no null check; only
        // category is mapped to a nullable type.
        _tmpState = cursor.getInt(columnIndexOrThrow_state);
        _item.setState(_tmpState);
        final float _tmpPercentDownloaded;
        _tmpPercentDownloaded = cursor.getFloat(columnIndexOrThrow_percentDownloaded);
        _item.setPercentDownloaded(_tmpPercentDownloaded);
        final long _tmpBytesDownloaded;
        _tmpBytesDownloaded = cursor.getLong(columnIndexOrThrow_bytesDownloaded);
        _item.setBytesDownloaded(_tmpBytesDownloaded);
        final String _tmpEpisodeName;
        _tmpEpisodeName = cursor.getString(columnIndexOrThrow_episodeName);
        _item.setEpisodeName(_tmpEpisodeName);
        final String _tmpVideoName;
        _tmpVideoName = cursor.getString(columnIndexOrThrow_videoName);
        _item.setVideoName(_tmpVideoName);
        final long _tmpContentLength;
        _tmpContentLength = cursor.getLong(columnIndexOrThrow_contentLength);
        _item.setContentLength(_tmpContentLength);
        final String _tmpSourceWebUrl;
        _tmpSourceWebUrl = cursor.getString(columnIndexOrThrow_sourceWebUrl);
        _item.setSourceWebUrl(_tmpSourceWebUrl);
        final int _tmpVideoId;
        _tmpVideoId = cursor.getInt(columnIndexOrThrow_videoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = cursor.getInt(columnIndexOrThrow_episodeIndex);
        _item.setEpisodeIndex(_tmpEpisodeIndex);
        final Integer _tmpCategory;
        // isNull is checked first because getInt has no way to report NULL; this keeps a stored
        // NULL category as null rather than a number.
        if (cursor.isNull(columnIndexOrThrow_category)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = cursor.getInt(columnIndexOrThrow_category);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = cursor.getString(columnIndexOrThrow_image);
        _item.setImage(_tmpImage);
        final long _tmpPlayProgress;
        _tmpPlayProgress = cursor.getLong(columnIndexOrThrow_playProgress);
        _item.setPlayProgress(_tmpPlayProgress);
        final int _tmpDlVersion;
        _tmpDlVersion = cursor.getInt(columnIndexOrThrow_dlVersion);
        _item.setDlVersion(_tmpDlVersion);
        final String _tmpFilePath;
        _tmpFilePath = cursor.getString(columnIndexOrThrow_filePath);
        _item.setFilePath(_tmpFilePath);
        result.add(_item);
      }
      // Returned from inside try, so the finally block runs after the list is complete and the
      // cursor is no longer needed.
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<DownloadEntity> getByStates(int... states) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("SELECT * FROM downloadVideo WHERE state IN(");
    final int _inputSize = states.length;
    // one "?" placeholder per requested state, comma-separated
    for (int i = 0; i < _inputSize; i++) {
      stringBuilder.append("?");
      // A comma follows every placeholder except the last: for states {1, 3, 5} the clause reads
      // IN(?,?,?).
      if (i < _inputSize - 1) {
        stringBuilder.append(",");
      }
    }
    stringBuilder.append(")");
    final String sql = stringBuilder.toString();
    // The argument count equals the placeholder count, and acquire sizes the pooled query to it;
    // for {1, 3, 5} that is 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, _argCount);
    // SQL parameters are numbered from 1, so binding starts at 1; for {1, 3, 5} this binds ?1=1,
    // ?2=3, ?3=5.
    int _argIndex = 1;
    for (int _item : states) {
      // A repeated state only adds a redundant placeholder; IN tests membership, so each matching
      // row is still returned once.
      statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false);
    try {
      final int columnIndexOrThrow_downloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
      final int columnIndexOrThrow_state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      final int columnIndexOrThrow_percentDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "percentDownloaded");
      final int columnIndexOrThrow_bytesDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "bytesDownloaded");
      final int columnIndexOrThrow_episodeName = CursorUtil.getColumnIndexOrThrow(cursor, "episodeName");
      final int columnIndexOrThrow_videoName = CursorUtil.getColumnIndexOrThrow(cursor, "videoName");
      final int columnIndexOrThrow_contentLength = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
      final int columnIndexOrThrow_sourceWebUrl = CursorUtil.getColumnIndexOrThrow(cursor, "sourceWebUrl");
      final int columnIndexOrThrow_videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
      final int columnIndexOrThrow_episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episodeIndex");
      final int columnIndexOrThrow_category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
      final int columnIndexOrThrow_image = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      final int columnIndexOrThrow_playProgress = CursorUtil.getColumnIndexOrThrow(cursor, "playProgress");
      final int columnIndexOrThrow_dlVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dlVersion");
      final int columnIndexOrThrow_filePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
      final List<DownloadEntity> result = new ArrayList<DownloadEntity>(cursor.getCount());
      while (cursor.moveToNext()) {
        // Same column-to-setter mapping as getAll; any column change has to be copied here as
        // well.
        final DownloadEntity _item_1;
        _item_1 = new DownloadEntity();
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = cursor.getString(columnIndexOrThrow_downloadUrl);
        _item_1.setDownloadUrl(_tmpDownloadUrl);
        final int _tmpState;
        _tmpState = cursor.getInt(columnIndexOrThrow_state);
        _item_1.setState(_tmpState);
        final float _tmpPercentDownloaded;
        _tmpPercentDownloaded = cursor.getFloat(columnIndexOrThrow_percentDownloaded);
        _item_1.setPercentDownloaded(_tmpPercentDownloaded);
        final long _tmpBytesDownloaded;
        _tmpBytesDownloaded = cursor.getLong(columnIndexOrThrow_bytesDownloaded);
        _item_1.setBytesDownloaded(_tmpBytesDownloaded);
        final String _tmpEpisodeName;
        _tmpEpisodeName = cursor.getString(columnIndexOrThrow_episodeName);
        _item_1.setEpisodeName(_tmpEpisodeName);
        final String _tmpVideoName;
        _tmpVideoName = cursor.getString(columnIndexOrThrow_videoName);
        _item_1.setVideoName(_tmpVideoName);
        final long _tmpContentLength;
        _tmpContentLength = cursor.getLong(columnIndexOrThrow_contentLength);
        _item_1.setContentLength(_tmpContentLength);
        final String _tmpSourceWebUrl;
        _tmpSourceWebUrl = cursor.getString(columnIndexOrThrow_sourceWebUrl);
        _item_1.setSourceWebUrl(_tmpSourceWebUrl);
        final int _tmpVideoId;
        _tmpVideoId = cursor.getInt(columnIndexOrThrow_videoId);
        _item_1.setVideoId(_tmpVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = cursor.getInt(columnIndexOrThrow_episodeIndex);
        _item_1.setEpisodeIndex(_tmpEpisodeIndex);
        // Same NULL handling for category as in getAll.
        final Integer _tmpCategory;
        if (cursor.isNull(columnIndexOrThrow_category)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = cursor.getInt(columnIndexOrThrow_category);
        }
        _item_1.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = cursor.getString(columnIndexOrThrow_image);
        _item_1.setImage(_tmpImage);
        final long _tmpPlayProgress;
        _tmpPlayProgress = cursor.getLong(columnIndexOrThrow_playProgress);
        _item_1.setPlayProgress(_tmpPlayProgress);
        final int _tmpDlVersion;
        _tmpDlVersion = cursor.getInt(columnIndexOrThrow_dlVersion);
        _item_1.setDlVersion(_tmpDlVersion);
        final String _tmpFilePath;
        _tmpFilePath = cursor.getString(columnIndexOrThrow_filePath);
        _item_1.setFilePath(_tmpFilePath);
        result.add(_item_1);
      }
      // The cursor and query are released in finally even when a column lookup or a getter throws.
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<DownloadEntity> getFinished() {
    // Returns the rows whose state equals the literal 4. getFinishedByWebUrlAndVideoId uses the
    // same literal and getUnfinished excludes it, so changing it means changing all three queries
    // together.
    final String sql = "SELECT * FROM downloadVideo  WHERE state = 4";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false);
    try {
      final int columnIndexOrThrow_downloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
      final int columnIndexOrThrow_state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      final int columnIndexOrThrow_percentDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "percentDownloaded");
      final int columnIndexOrThrow_bytesDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "bytesDownloaded");
      final int columnIndexOrThrow_episodeName = CursorUtil.getColumnIndexOrThrow(cursor, "episodeName");
      final int columnIndexOrThrow_videoName = CursorUtil.getColumnIndexOrThrow(cursor, "videoName");
      final int columnIndexOrThrow_contentLength = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
      final int columnIndexOrThrow_sourceWebUrl = CursorUtil.getColumnIndexOrThrow(cursor, "sourceWebUrl");
      final int columnIndexOrThrow_videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
      final int columnIndexOrThrow_episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episodeIndex");
      final int columnIndexOrThrow_category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
      final int columnIndexOrThrow_image = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      final int columnIndexOrThrow_playProgress = CursorUtil.getColumnIndexOrThrow(cursor, "playProgress");
      final int columnIndexOrThrow_dlVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dlVersion");
      final int columnIndexOrThrow_filePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
      // Mapping is identical to getAll; only the WHERE clause differs.
      final List<DownloadEntity> result = new ArrayList<DownloadEntity>(cursor.getCount());
      while (cursor.moveToNext()) {
        final DownloadEntity _item;
        _item = new DownloadEntity();
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = cursor.getString(columnIndexOrThrow_downloadUrl);
        _item.setDownloadUrl(_tmpDownloadUrl);
        final int _tmpState;
        _tmpState = cursor.getInt(columnIndexOrThrow_state);
        _item.setState(_tmpState);
        final float _tmpPercentDownloaded;
        _tmpPercentDownloaded = cursor.getFloat(columnIndexOrThrow_percentDownloaded);
        _item.setPercentDownloaded(_tmpPercentDownloaded);
        final long _tmpBytesDownloaded;
        _tmpBytesDownloaded = cursor.getLong(columnIndexOrThrow_bytesDownloaded);
        _item.setBytesDownloaded(_tmpBytesDownloaded);
        final String _tmpEpisodeName;
        _tmpEpisodeName = cursor.getString(columnIndexOrThrow_episodeName);
        _item.setEpisodeName(_tmpEpisodeName);
        final String _tmpVideoName;
        _tmpVideoName = cursor.getString(columnIndexOrThrow_videoName);
        _item.setVideoName(_tmpVideoName);
        final long _tmpContentLength;
        _tmpContentLength = cursor.getLong(columnIndexOrThrow_contentLength);
        _item.setContentLength(_tmpContentLength);
        final String _tmpSourceWebUrl;
        _tmpSourceWebUrl = cursor.getString(columnIndexOrThrow_sourceWebUrl);
        _item.setSourceWebUrl(_tmpSourceWebUrl);
        final int _tmpVideoId;
        _tmpVideoId = cursor.getInt(columnIndexOrThrow_videoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = cursor.getInt(columnIndexOrThrow_episodeIndex);
        _item.setEpisodeIndex(_tmpEpisodeIndex);
        final Integer _tmpCategory;
        if (cursor.isNull(columnIndexOrThrow_category)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = cursor.getInt(columnIndexOrThrow_category);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = cursor.getString(columnIndexOrThrow_image);
        _item.setImage(_tmpImage);
        final long _tmpPlayProgress;
        _tmpPlayProgress = cursor.getLong(columnIndexOrThrow_playProgress);
        _item.setPlayProgress(_tmpPlayProgress);
        final int _tmpDlVersion;
        _tmpDlVersion = cursor.getInt(columnIndexOrThrow_dlVersion);
        _item.setDlVersion(_tmpDlVersion);
        final String _tmpFilePath;
        _tmpFilePath = cursor.getString(columnIndexOrThrow_filePath);
        _item.setFilePath(_tmpFilePath);
        result.add(_item);
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<DownloadEntity> getFinishedByWebUrlAndVideoId(String sourceWebUrl, int videoId) {
    // All three conditions must hold; sourceWebUrl fills the first placeholder and videoId the
    // second, matching their order in the SQL text.
    final String sql = "SELECT * FROM downloadVideo WHERE sourceWebUrl = ? AND videoId = ?  AND state = 4";
    // Sized for exactly the two placeholders above.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
    int _argIndex = 1;
    statement.bindString(_argIndex, sourceWebUrl);
    _argIndex = 2;
    // videoId is widened to long for binding; the comparison in SQL is numeric.
    statement.bindLong(_argIndex, videoId);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false);
    try {
      final int columnIndexOrThrow_downloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
      final int columnIndexOrThrow_state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      final int columnIndexOrThrow_percentDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "percentDownloaded");
      final int columnIndexOrThrow_bytesDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "bytesDownloaded");
      final int columnIndexOrThrow_episodeName = CursorUtil.getColumnIndexOrThrow(cursor, "episodeName");
      final int columnIndexOrThrow_videoName = CursorUtil.getColumnIndexOrThrow(cursor, "videoName");
      final int columnIndexOrThrow_contentLength = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
      final int columnIndexOrThrow_sourceWebUrl = CursorUtil.getColumnIndexOrThrow(cursor, "sourceWebUrl");
      final int columnIndexOrThrow_videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
      final int columnIndexOrThrow_episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episodeIndex");
      final int columnIndexOrThrow_category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
      final int columnIndexOrThrow_image = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      final int columnIndexOrThrow_playProgress = CursorUtil.getColumnIndexOrThrow(cursor, "playProgress");
      final int columnIndexOrThrow_dlVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dlVersion");
      final int columnIndexOrThrow_filePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
      // Several rows can satisfy the same source and videoId, which is why a list is returned.
      final List<DownloadEntity> result = new ArrayList<DownloadEntity>(cursor.getCount());
      while (cursor.moveToNext()) {
        final DownloadEntity _item;
        _item = new DownloadEntity();
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = cursor.getString(columnIndexOrThrow_downloadUrl);
        _item.setDownloadUrl(_tmpDownloadUrl);
        final int _tmpState;
        _tmpState = cursor.getInt(columnIndexOrThrow_state);
        _item.setState(_tmpState);
        final float _tmpPercentDownloaded;
        _tmpPercentDownloaded = cursor.getFloat(columnIndexOrThrow_percentDownloaded);
        _item.setPercentDownloaded(_tmpPercentDownloaded);
        final long _tmpBytesDownloaded;
        _tmpBytesDownloaded = cursor.getLong(columnIndexOrThrow_bytesDownloaded);
        _item.setBytesDownloaded(_tmpBytesDownloaded);
        final String _tmpEpisodeName;
        _tmpEpisodeName = cursor.getString(columnIndexOrThrow_episodeName);
        _item.setEpisodeName(_tmpEpisodeName);
        final String _tmpVideoName;
        _tmpVideoName = cursor.getString(columnIndexOrThrow_videoName);
        _item.setVideoName(_tmpVideoName);
        final long _tmpContentLength;
        _tmpContentLength = cursor.getLong(columnIndexOrThrow_contentLength);
        _item.setContentLength(_tmpContentLength);
        final String _tmpSourceWebUrl;
        _tmpSourceWebUrl = cursor.getString(columnIndexOrThrow_sourceWebUrl);
        _item.setSourceWebUrl(_tmpSourceWebUrl);
        final int _tmpVideoId;
        _tmpVideoId = cursor.getInt(columnIndexOrThrow_videoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = cursor.getInt(columnIndexOrThrow_episodeIndex);
        _item.setEpisodeIndex(_tmpEpisodeIndex);
        final Integer _tmpCategory;
        if (cursor.isNull(columnIndexOrThrow_category)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = cursor.getInt(columnIndexOrThrow_category);
        }
        _item.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = cursor.getString(columnIndexOrThrow_image);
        _item.setImage(_tmpImage);
        final long _tmpPlayProgress;
        _tmpPlayProgress = cursor.getLong(columnIndexOrThrow_playProgress);
        _item.setPlayProgress(_tmpPlayProgress);
        final int _tmpDlVersion;
        _tmpDlVersion = cursor.getInt(columnIndexOrThrow_dlVersion);
        _item.setDlVersion(_tmpDlVersion);
        final String _tmpFilePath;
        _tmpFilePath = cursor.getString(columnIndexOrThrow_filePath);
        _item.setFilePath(_tmpFilePath);
        result.add(_item);
      }
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public DownloadEntity getByDownloadUrl(String downloadUrl) {
    // The query itself puts no limit on how many rows match; only the first row the cursor yields
    // is mapped.
    final String sql = "SELECT * FROM downloadVideo WHERE downloadUrl = ?";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    // Binds the caller's value into the single placeholder; the pooled query is sized for one
    // argument.
    statement.bindString(_argIndex, downloadUrl);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false);
    try {
      final int columnIndexOrThrow_downloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
      final int columnIndexOrThrow_state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      final int columnIndexOrThrow_percentDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "percentDownloaded");
      final int columnIndexOrThrow_bytesDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "bytesDownloaded");
      final int columnIndexOrThrow_episodeName = CursorUtil.getColumnIndexOrThrow(cursor, "episodeName");
      final int columnIndexOrThrow_videoName = CursorUtil.getColumnIndexOrThrow(cursor, "videoName");
      final int columnIndexOrThrow_contentLength = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
      final int columnIndexOrThrow_sourceWebUrl = CursorUtil.getColumnIndexOrThrow(cursor, "sourceWebUrl");
      final int columnIndexOrThrow_videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
      final int columnIndexOrThrow_episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episodeIndex");
      final int columnIndexOrThrow_category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
      final int columnIndexOrThrow_image = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      final int columnIndexOrThrow_playProgress = CursorUtil.getColumnIndexOrThrow(cursor, "playProgress");
      final int columnIndexOrThrow_dlVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dlVersion");
      final int columnIndexOrThrow_filePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
      final DownloadEntity _result;
      // moveToFirst returns false on an empty result, which is the only path to the null return;
      // any further matching rows are ignored.
      if(cursor.moveToFirst()) {
        _result = new DownloadEntity();
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = cursor.getString(columnIndexOrThrow_downloadUrl);
        _result.setDownloadUrl(_tmpDownloadUrl);
        final int _tmpState;
        _tmpState = cursor.getInt(columnIndexOrThrow_state);
        _result.setState(_tmpState);
        final float _tmpPercentDownloaded;
        _tmpPercentDownloaded = cursor.getFloat(columnIndexOrThrow_percentDownloaded);
        _result.setPercentDownloaded(_tmpPercentDownloaded);
        final long _tmpBytesDownloaded;
        _tmpBytesDownloaded = cursor.getLong(columnIndexOrThrow_bytesDownloaded);
        _result.setBytesDownloaded(_tmpBytesDownloaded);
        final String _tmpEpisodeName;
        _tmpEpisodeName = cursor.getString(columnIndexOrThrow_episodeName);
        _result.setEpisodeName(_tmpEpisodeName);
        final String _tmpVideoName;
        _tmpVideoName = cursor.getString(columnIndexOrThrow_videoName);
        _result.setVideoName(_tmpVideoName);
        final long _tmpContentLength;
        _tmpContentLength = cursor.getLong(columnIndexOrThrow_contentLength);
        _result.setContentLength(_tmpContentLength);
        final String _tmpSourceWebUrl;
        _tmpSourceWebUrl = cursor.getString(columnIndexOrThrow_sourceWebUrl);
        _result.setSourceWebUrl(_tmpSourceWebUrl);
        final int _tmpVideoId;
        _tmpVideoId = cursor.getInt(columnIndexOrThrow_videoId);
        _result.setVideoId(_tmpVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = cursor.getInt(columnIndexOrThrow_episodeIndex);
        _result.setEpisodeIndex(_tmpEpisodeIndex);
        final Integer _tmpCategory;
        if (cursor.isNull(columnIndexOrThrow_category)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = cursor.getInt(columnIndexOrThrow_category);
        }
        // Same NULL handling for category as in the list methods.
        _result.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = cursor.getString(columnIndexOrThrow_image);
        _result.setImage(_tmpImage);
        final long _tmpPlayProgress;
        _tmpPlayProgress = cursor.getLong(columnIndexOrThrow_playProgress);
        _result.setPlayProgress(_tmpPlayProgress);
        final int _tmpDlVersion;
        _tmpDlVersion = cursor.getInt(columnIndexOrThrow_dlVersion);
        _result.setDlVersion(_tmpDlVersion);
        final String _tmpFilePath;
        _tmpFilePath = cursor.getString(columnIndexOrThrow_filePath);
        _result.setFilePath(_tmpFilePath);
      } else {
        _result = null;
      }
      // Either a fully populated entity or null; the caller must check for null.
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public List<DownloadEntity> getUnfinished() {
    // `<>` selects every row whose state is not 4. A row with a NULL state would match neither
    // this query nor getFinished, but insert and update always bind a number for state.
    final String sql = "SELECT * FROM downloadVideo  WHERE state <> 4";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false);
    try {
      final int columnIndexOrThrow_downloadUrl = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
      final int columnIndexOrThrow_state = CursorUtil.getColumnIndexOrThrow(cursor, "state");
      final int columnIndexOrThrow_percentDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "percentDownloaded");
      final int columnIndexOrThrow_bytesDownloaded = CursorUtil.getColumnIndexOrThrow(cursor, "bytesDownloaded");
      final int columnIndexOrThrow_episodeName = CursorUtil.getColumnIndexOrThrow(cursor, "episodeName");
      final int columnIndexOrThrow_videoName = CursorUtil.getColumnIndexOrThrow(cursor, "videoName");
      final int columnIndexOrThrow_contentLength = CursorUtil.getColumnIndexOrThrow(cursor, "contentLength");
      final int columnIndexOrThrow_sourceWebUrl = CursorUtil.getColumnIndexOrThrow(cursor, "sourceWebUrl");
      final int columnIndexOrThrow_videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
      final int columnIndexOrThrow_episodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episodeIndex");
      final int columnIndexOrThrow_category = CursorUtil.getColumnIndexOrThrow(cursor, "category");
      final int columnIndexOrThrow_image = CursorUtil.getColumnIndexOrThrow(cursor, "image");
      final int columnIndexOrThrow_playProgress = CursorUtil.getColumnIndexOrThrow(cursor, "playProgress");
      final int columnIndexOrThrow_dlVersion = CursorUtil.getColumnIndexOrThrow(cursor, "dlVersion");
      final int columnIndexOrThrow_filePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
      // Presized like the other list methods; when every row has state 4 the result is an empty
      // list.
      final List<DownloadEntity> result = new ArrayList<DownloadEntity>(cursor.getCount());
      while (cursor.moveToNext()) {
        final DownloadEntity _item;
        _item = new DownloadEntity();
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = cursor.getString(columnIndexOrThrow_downloadUrl);
        _item.setDownloadUrl(_tmpDownloadUrl);
        final int _tmpState;
        _tmpState = cursor.getInt(columnIndexOrThrow_state);
        _item.setState(_tmpState);
        final float _tmpPercentDownloaded;
        _tmpPercentDownloaded = cursor.getFloat(columnIndexOrThrow_percentDownloaded);
        _item.setPercentDownloaded(_tmpPercentDownloaded);
        final long _tmpBytesDownloaded;
        _tmpBytesDownloaded = cursor.getLong(columnIndexOrThrow_bytesDownloaded);
        _item.setBytesDownloaded(_tmpBytesDownloaded);
        final String _tmpEpisodeName;
        _tmpEpisodeName = cursor.getString(columnIndexOrThrow_episodeName);
        _item.setEpisodeName(_tmpEpisodeName);
        final String _tmpVideoName;
        _tmpVideoName = cursor.getString(columnIndexOrThrow_videoName);
        _item.setVideoName(_tmpVideoName);
        final long _tmpContentLength;
        _tmpContentLength = cursor.getLong(columnIndexOrThrow_contentLength);
        _item.setContentLength(_tmpContentLength);
        final String _tmpSourceWebUrl;
        _tmpSourceWebUrl = cursor.getString(columnIndexOrThrow_sourceWebUrl);
        _item.setSourceWebUrl(_tmpSourceWebUrl);
        final int _tmpVideoId;
        _tmpVideoId = cursor.getInt(columnIndexOrThrow_videoId);
        _item.setVideoId(_tmpVideoId);
        final int _tmpEpisodeIndex;
        _tmpEpisodeIndex = cursor.getInt(columnIndexOrThrow_episodeIndex);
        _item.setEpisodeIndex(_tmpEpisodeIndex);
        final Integer _tmpCategory;
        if (cursor.isNull(columnIndexOrThrow_category)) {
          _tmpCategory = null;
        } else {
          _tmpCategory = cursor.getInt(columnIndexOrThrow_category);
        }
        // category keeps its null value here too, through the isNull check above.
        _item.setCategory(_tmpCategory);
        final String _tmpImage;
        _tmpImage = cursor.getString(columnIndexOrThrow_image);
        _item.setImage(_tmpImage);
        final long _tmpPlayProgress;
        _tmpPlayProgress = cursor.getLong(columnIndexOrThrow_playProgress);
        _item.setPlayProgress(_tmpPlayProgress);
        final int _tmpDlVersion;
        _tmpDlVersion = cursor.getInt(columnIndexOrThrow_dlVersion);
        _item.setDlVersion(_tmpDlVersion);
        final String _tmpFilePath;
        _tmpFilePath = cursor.getString(columnIndexOrThrow_filePath);
        _item.setFilePath(_tmpFilePath);
        result.add(_item);
      }
      // Rows come back in whatever order SQLite yields, since there is no ORDER BY.
      return result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public void update(DownloadEntity downloadEntity) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so an entity whose
      // downloadUrl has no row fails silently; the surrounding transaction follows the same
      // commit-or-rollback pattern as delete.
      updateAdapter.handle(downloadEntity);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }
}
