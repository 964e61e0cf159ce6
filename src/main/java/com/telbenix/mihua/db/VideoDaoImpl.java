/*
 * Writes VideoEntity objects into KVideoEntity and reads one back by vod_id, using a single
 * RoomDatabase handed to the constructor. The constructor builds the insertion adapter that insert
 * later uses. insert wraps that adapter in a transaction. findByVodId runs a pooled one-argument
 * query and copies the first cursor row onto a new VideoEntity through its setters. The column
 * list written by bind and the names read back must match, so that a row saved by insert comes
 * back under the same 23 column names.
 */
package com.telbenix.mihua.db;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import com.telbenix.mihua.bean.VideoEntity;

/**
 * Access to the KVideoEntity table through VideoEntity. The insert binds 23 columns by position,
 * and the lookup reads them back by name.
 */
public final class VideoDaoImpl implements VideoDao {
  /**
   * The Room database that insert runs its transaction on and that findByVodId queries; it is set
   * once in the constructor and never replaced.
   */
  private final androidx.room.RoomDatabase database;

  /**
   * The adapter takes its SQL from createQuery and fills the placeholders through bind before each
   * insert executes.
   */
  private final androidx.room.EntityInsertionAdapter<VideoEntity> insertionAdapter;


  /**
   * Builds three adapters over the same database, but insert is the only method here that writes,
   * and it goes through insertionAdapter alone.
   */
  public VideoDaoImpl(androidx.room.RoomDatabase database) {
    this.database = database;
    // Anonymous subclass of Room's EntityInsertionAdapter; Room asks createQuery for the SQL text
    // and calls bind once for each entity inserted.
    this.insertionAdapter = new androidx.room.EntityInsertionAdapter<VideoEntity>(database) {
      @Override
      public String createQuery() {
        // 23 columns and 23 placeholders. OR REPLACE overwrites a stored row that clashes on a key
        // instead of failing, so saving a title again replaces every column, including those the
        // new entity leaves null.
        return "INSERT OR REPLACE INTO `KVideoEntity` (`vod_id`,`list_name`,`vod_actor`,`vod_area`,`vod_cid`,`vod_content`,`vod_continu`,`vod_director`,`vod_language`,`vod_name`,`vod_pic`,`vod_remarks`,`vod_score`,`url1`,`url2`,`url3`,`url4`,`url5`,`url6`,`vod_year`,`area_type`,`bigType`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called with the entity passed to insert; a null entity would fail at the first getter,
      // before any column is bound.
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, VideoEntity value) {
        // Indices follow the column list above, 1 through 23. Any column change must keep the SQL
        // text, the placeholder count and the bind numbers in step.
        statement.bindLong(1, value.getVod_id());

        // Nullable text is bound as SQL NULL, since bindString rejects null. Numeric fields go
        // through bindLong with no null branch.
        if (value.getList_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getList_name());
        }

        // Each text column follows the same two-way branch, and the position number is the only
        // thing that changes from one block to the next.
        if (value.getVod_actor() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getVod_actor());
        }

        if (value.getVod_area() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getVod_area());
        }
        // vod_cid sits among the text columns at position 5, so the numbering does not follow a
        // split between strings and numbers.
        statement.bindLong(5, value.getVod_cid());
        if (value.getVod_content() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getVod_content());
        }

        if (value.getVod_continu() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getVod_continu());
        }

        if (value.getVod_director() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getVod_director());
        }

        if (value.getVod_language() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getVod_language());
        }

        if (value.getVod_name() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getVod_name());
        }


        if (value.getVod_pic() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getVod_pic());
        }

        if (value.getVod_remarks() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getVod_remarks());
        }

        if (value.getVod_score() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getVod_score());
        }

        if (value.getUrl1() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getUrl1());
        }

        if (value.getUrl2() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getUrl2());
        }

        if (value.getUrl3() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getUrl3());
        }

        if (value.getUrl4() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getUrl4());
        }

        if (value.getUrl5() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getUrl5());
        }

        if (value.getUrl6() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getUrl6());
        }

        if (value.getVod_year() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getVod_year());
        }

        // The last three positions are numeric and close the list at 23.
        statement.bindLong(21, value.getArea_type());
        statement.bindLong(22, value.getBigType());
        // updateTime fills the last placeholder; a 24th bind here would fail because the INSERT
        // text has only 23.
        statement.bindLong(23, value.getUpdateTime());
      }
    };
    // Deletion and update adapters are built but not kept
    new androidx.room.EntityDeletionOrUpdateAdapter<VideoEntity>(database) {
      // The delete matches on vod_id alone, so every other field of the entity is ignored when a
      // row is removed.
      @Override
      public String createQuery() {
        return "DELETE FROM `KVideoEntity` WHERE `vod_id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, VideoEntity value) {
        // vod_id fills the only placeholder; a vod_id with no matching row leaves the table
        // unchanged.
        statement.bindLong(1, value.getVod_id());
      }
    };
    // OR ABORT makes a constraint clash stop the statement and undo its change, unlike the insert
    // adapter, which replaces the clashing row.
    new androidx.room.EntityDeletionOrUpdateAdapter<VideoEntity>(database) {
      @Override
      public String createQuery() {
        // 24 placeholders: 23 in the SET list plus the WHERE vod_id at the end.
        return "UPDATE OR ABORT `KVideoEntity` SET `vod_id` = ?,`list_name` = ?,`vod_actor` = ?,`vod_area` = ?,`vod_cid` = ?,`vod_content` = ?,`vod_continu` = ?,`vod_director` = ?,`vod_language` = ?,`vod_name` = ?,`vod_pic` = ?,`vod_remarks` = ?,`vod_score` = ?,`url1` = ?,`url2` = ?,`url3` = ?,`url4` = ?,`url5` = ?,`url6` = ?,`vod_year` = ?,`area_type` = ?,`bigType` = ?,`updateTime` = ? WHERE `vod_id` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, VideoEntity value) {
        // Positions 1 to 23 repeat the insert binding exactly, so the SET list and the INSERT
        // column list must change together.
        statement.bindLong(1, value.getVod_id());

        if (value.getList_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getList_name());
        }

        if (value.getVod_actor() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getVod_actor());
        }

        if (value.getVod_area() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getVod_area());
        }
        // vod_cid keeps position 5 here, as in the insert binding.
        statement.bindLong(5, value.getVod_cid());
        if (value.getVod_content() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getVod_content());
        }

        if (value.getVod_continu() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getVod_continu());
        }

        if (value.getVod_director() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getVod_director());
        }

        if (value.getVod_language() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getVod_language());
        }

        if (value.getVod_name() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getVod_name());
        }


        if (value.getVod_pic() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getVod_pic());
        }

        if (value.getVod_remarks() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getVod_remarks());
        }

        if (value.getVod_score() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getVod_score());
        }

        if (value.getUrl1() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getUrl1());
        }

        if (value.getUrl2() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getUrl2());
        }

        if (value.getUrl3() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.getUrl3());
        }

        if (value.getUrl4() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.getUrl4());
        }

        if (value.getUrl5() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.getUrl5());
        }

        if (value.getUrl6() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.getUrl6());
        }

        if (value.getVod_year() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.getVod_year());
        }

        // area_type, bigType and updateTime are bound with no null check, as in the insert
        // adapter.
        statement.bindLong(21, value.getArea_type());
        statement.bindLong(22, value.getBigType());
        statement.bindLong(23, value.getUpdateTime());
        // Position 24 belongs to the WHERE clause, so vod_id is bound twice: once as the new value
        // and once to select the row.
        statement.bindLong(24, value.getVod_id());
      }
    };
  }

  /**
   * The finally block makes the closing call run even when the insert throws.
   */
  @Override
  public void insert(VideoEntity entity) {
    // Room throws here if the call comes from inside a suspending transaction, where this blocking
    // write is not allowed.
    this.database.assertNotSuspendingTransaction();
    // The single insert runs in its own transaction, so the write is committed or rolled back as
    // one unit.
    this.database
            .beginTransaction();
    try {
      // Binds the entity through bind above and executes the statement; a clash on a key replaces
      // the stored row.
      this.insertionAdapter.insert(entity);
      // Marks success only after the insert has returned; if it threw, this line is skipped and
      // endTransaction rolls the insert back.
      this.database
              .setTransactionSuccessful();
    } finally {
      // Commits when success was marked and rolls back otherwise; skipping it would leave the
      // transaction open on this connection.
      this.database
              .endTransaction();
    }
  }

  /**
   * Returns the video row for vod_id, or null when none matches. Only the first row is read.
   */
  @Override
  public VideoEntity findByVodId(int vodId) {
    // The 1 is the number of ? placeholders; acquire hands out a pooled query object, which
    // release in the finally block gives back.
    androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM KVideoEntity WHERE vod_id = ? ", 1);
    // vodId is bound as a long at position 1; a vodId with no row simply produces an empty cursor.
    query.bindLong(1, vodId);
    this.database
            .assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal, so the cursor stays open until it is closed below.
    Cursor cursor = androidx.room.util.DBUtil.query(this.database, query, false, null);
    try {
      // Indices are resolved by column name, so column order in SELECT * does not matter.
      int vod_idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vod_id");
      // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing, so a table
      // lacking any of the 23 columns fails here before any row is read.
      int list_nameIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "list_name");
      int vod_actorIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_actor");
      int vod_areaIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_area");
      int vod_cidIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_cid");
      int vod_contentIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_content");
      int vod_continuIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_continu");
      int vod_directorIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_director");
      int vod_languageIndex =CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_language");
      int vod_nameIndex =CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_name");
      int vod_picIndex =CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_pic");
      int vod_remarksIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_remarks");
      int vod_scoreIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_score");
      // urlIndex is the position of url1, which is read into setUrl1 below.
      int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "url1");
      int url2Index = CursorUtil.getColumnIndexOrThrow(cursor,
              "url2");
      int url3Index = CursorUtil.getColumnIndexOrThrow(cursor,
              "url3");
      int url4Index = CursorUtil.getColumnIndexOrThrow(cursor,
              "url4");
      int url5Index = CursorUtil.getColumnIndexOrThrow(cursor,
              "url5");
      int url6Index = CursorUtil.getColumnIndexOrThrow(cursor,
              "url6");
      int vod_yearIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "vod_year");
      int area_typeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "area_type");
      int bigTypeIndex =CursorUtil.getColumnIndexOrThrow(cursor,
              "bigType");
      int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor,
              "updateTime");
      // Stays null when moveToFirst finds no row.
      VideoEntity entity = null;
      // The cursor starts before the first row, so moveToFirst is needed before any getter;
      // calling a getter first would throw.
      if (cursor.moveToFirst()) {
        entity = new VideoEntity();
        // Each column is read with the getter that matches how bind wrote it: getString for text,
        // getInt for the columns bound with bindLong.
        entity.setVod_id(cursor.getInt(vod_idIndex));
        // getString returns null for a column bound with bindNull, so nullable text comes back as
        // null.
        entity.setList_name(cursor.getString(list_nameIndex));
        entity.setVod_actor(cursor.getString(vod_actorIndex));
        entity.setVod_area(cursor.getString(vod_areaIndex));
        // vod_cid is read as an int like the other bindLong columns, not as text, even though it
        // sits among the string columns.
        entity.setVod_cid(cursor.getInt(vod_cidIndex));
        entity.setVod_content(cursor.getString(vod_contentIndex));
        entity.setVod_continu(cursor.getString(vod_continuIndex));
        entity.setVod_director(cursor.getString(vod_directorIndex));
        entity.setVod_language(cursor.getString(vod_languageIndex));
        entity.setVod_name(cursor.getString(vod_nameIndex));
        entity.setVod_pic(cursor.getString(vod_picIndex));
        entity.setVod_remarks(cursor.getString(vod_remarksIndex));
        entity.setVod_score(cursor.getString(vod_scoreIndex));
        entity.setUrl1(cursor.getString(urlIndex));

        entity.setUrl2(cursor.getString(url2Index));
        entity.setUrl3(cursor.getString(url3Index));
        entity.setUrl4(cursor.getString(url4Index));
        entity.setUrl5(cursor.getString(url5Index));
        entity.setUrl6(cursor.getString(url6Index));
        entity.setVod_year(cursor.getString(vod_yearIndex));
        entity.setArea_type(cursor.getInt(area_typeIndex));
        entity.setBigType(cursor.getInt(bigTypeIndex));
        entity.setUpdateTime(cursor.getInt(updateTimeIndex));

      }
      // The caller receives null for a missing vod_id and must check for it before using the
      // result.
      return entity;
    } finally {
      // The cursor is closed in finally even if a getter throws.
      cursor.close();
      // Returns the query object to the pool that acquire took it from, so query must not be used
      // after this.
      query.release();
    }
  }

}
