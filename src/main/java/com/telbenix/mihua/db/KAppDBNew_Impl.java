/*
 * Room database implementation backing five tables: cached videos, watch history, search keywords,
 * favourites and cached responses keyed by request URL. createOpenHelper wires a RoomOpenHelper
 * whose delegate creates, drops and checks the schema at version 2, and starts the invalidation
 * tracker once the database opens. The tracker is told about the same five tables that
 * createAllTables builds and clearAllTables empties, so a table added in one place must be added
 * in all of them. DAO objects are built lazily, one per database instance, and handed out by the
 * five getters.
 */
package com.telbenix.mihua.db;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class KAppDBNew_Impl extends KAppDBNew {
  /**
   * Each DAO field starts null and is filled at most once by its getter; volatile lets the
   * unlocked null check in the getter see a fully built object.
   */
  private volatile VideoDao videoDao;

  private volatile LoveDao loveDao;

  private volatile HistoryDao historyDao;

  private volatile MovieBeanDao detailDao;

  private volatile SearchKeywordsDao searchDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty; the five names are the tables whose
    // changes the tracker reports to observers.
    final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, shadowTablesMap, _viewTables, "KVideoEntity","KHistoryEntity","KSearchKeywords","KLoveEntity","KDBMovieBean");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 2 is the schema version; the first string after the delegate equals the value
    // createAllTables writes into room_master_table, and the helper compares the stored value with
    // it when an existing file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each CREATE statement must match the expected column map built in onValidateSchema:
        // name, type, NOT NULL and primary key. Any drift makes the check for that table return
        // false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KVideoEntity` (`vod_id` INTEGER NOT NULL, `list_name` TEXT, `vod_actor` TEXT, `vod_area` TEXT, `vod_cid` INTEGER NOT NULL, `vod_content` TEXT, `vod_continu` TEXT, `vod_director` TEXT, `vod_language` TEXT, `vod_name` TEXT, `vod_pic` TEXT, `vod_remarks` TEXT, `vod_score` TEXT, `url1` TEXT, `url2` TEXT, `url3` TEXT, `url4` TEXT, `url5` TEXT, `url6` TEXT, `vod_year` TEXT, `area_type` INTEGER NOT NULL, `bigType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`vod_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KHistoryEntity` (`vod_id` INTEGER NOT NULL, `watchTime` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `playIndex` INTEGER NOT NULL, `sourceIndex` INTEGER NOT NULL, `vod_name` TEXT, `vod_pic` TEXT, PRIMARY KEY(`vod_id`))");
        // timestamp is an AUTOINCREMENT integer key, so SQLite assigns it when a row is inserted
        // without one and never reuses a value from a deleted row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KSearchKeywords` (`timestamp` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keywords` TEXT)");
        // The unique index allows only one row per keywords value; since SQLite treats NULLs as
        // distinct, several rows with null keywords can still coexist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_KSearchKeywords_keywords` ON `KSearchKeywords` (`keywords`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KLoveEntity` (`vod_id` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `vod_name` TEXT, `vod_pic` TEXT, PRIMARY KEY(`vod_id`))");
        // Rows are keyed by the request URL, which is NOT NULL, so each URL holds at most one
        // stored list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `KDBMovieBean` (`requestUrl` TEXT NOT NULL, `list` TEXT, PRIMARY KEY(`requestUrl`))");
        // Row 42 of room_master_table holds the schema hash that later opens check against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b033c4aa68e970f10c17def65303ac8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the five entity tables are dropped; room_master_table is left for createAllTables
        // to overwrite.
        _db.execSQL("DROP TABLE IF EXISTS `KVideoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `KHistoryEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `KSearchKeywords`");
        _db.execSQL("DROP TABLE IF EXISTS `KLoveEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `KDBMovieBean`");
        // mCallbacks may be null. The loop calls nothing on its elements; it only throws a
        // NullPointerException if one of them is null.
        if (KAppDBNew_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = KAppDBNew_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(KAppDBNew_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Same walk over mCallbacks as in dropAllTables, run only when the file is first created.
        if (KAppDBNew_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = KAppDBNew_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(KAppDBNew_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker starts and before the mCallbacks check runs.
        KAppDBNew_Impl.this.mDatabase = _db;
        // The tracker needs the open database to set up its bookkeeping, which is why the
        // assignment above comes first.
        KAppDBNew_Impl.this.internalInitInvalidationTracker(_db);
        if (KAppDBNew_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = KAppDBNew_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(KAppDBNew_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Called before any migration runs; none of the five tables here are full-text tables, but
        // the call clears any such sync triggers left in the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds
        // in the file, returning a failure for the first table that differs and success only after
        // all five match. For example, if KVideoEntity's file copy lacked updateTime, the
        // 23-column expected map would differ and the result would carry both descriptions in its
        // message.
        final HashMap<String, TableInfo.Column> _columnsKVideoEntity = new HashMap<String, TableInfo.Column>(23);
        // Column arguments are name, type, NOT NULL, position in the primary key (1 for the only
        // key column, 0 otherwise), default value and how the column was declared.
        _columnsKVideoEntity.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 1, null, 1));
        _columnsKVideoEntity.put("list_name", new TableInfo.Column("list_name", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_actor", new TableInfo.Column("vod_actor", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_area", new TableInfo.Column("vod_area", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_cid", new TableInfo.Column("vod_cid", "INTEGER", true, 0, null, 1));
        _columnsKVideoEntity.put("vod_content", new TableInfo.Column("vod_content", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_continu", new TableInfo.Column("vod_continu", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_director", new TableInfo.Column("vod_director", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_language", new TableInfo.Column("vod_language", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_name", new TableInfo.Column("vod_name", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_pic", new TableInfo.Column("vod_pic", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_remarks", new TableInfo.Column("vod_remarks", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_score", new TableInfo.Column("vod_score", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url1", new TableInfo.Column("url1", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url2", new TableInfo.Column("url2", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url3", new TableInfo.Column("url3", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url4", new TableInfo.Column("url4", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url5", new TableInfo.Column("url5", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url6", new TableInfo.Column("url6", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_year", new TableInfo.Column("vod_year", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("area_type", new TableInfo.Column("area_type", "INTEGER", true, 0, null, 1));
        _columnsKVideoEntity.put("bigType", new TableInfo.Column("bigType", "INTEGER", true, 0, null, 1));
        _columnsKVideoEntity.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKVideoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKVideoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKVideoEntity = new TableInfo("KVideoEntity", _columnsKVideoEntity, _foreignKeysKVideoEntity, _indicesKVideoEntity);
        final TableInfo _existingKVideoEntity = TableInfo.read(_db, "KVideoEntity");
        // Equality covers columns, foreign keys and indices, so a missing index fails the check
        // just as a missing column does.
        if (!_infoKVideoEntity.equals(_existingKVideoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "KVideoEntity(com.telbenix.mihua.bean.VideoEntity).\n"
                  + " Expected:\n" + _infoKVideoEntity + "\n"
                  + " Found:\n" + _existingKVideoEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsKHistoryEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsKHistoryEntity.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 1, null, 1));
        _columnsKHistoryEntity.put("watchTime", new TableInfo.Column("watchTime", "INTEGER", true, 0, null, 1));
        _columnsKHistoryEntity.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsKHistoryEntity.put("playIndex", new TableInfo.Column("playIndex", "INTEGER", true, 0, null, 1));
        _columnsKHistoryEntity.put("sourceIndex", new TableInfo.Column("sourceIndex", "INTEGER", true, 0, null, 1));
        _columnsKHistoryEntity.put("vod_name", new TableInfo.Column("vod_name", "TEXT", false, 0, null, 1));
        _columnsKHistoryEntity.put("vod_pic", new TableInfo.Column("vod_pic", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKHistoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKHistoryEntity = new TableInfo("KHistoryEntity", _columnsKHistoryEntity, _foreignKeysKHistoryEntity, _indicesKHistoryEntity);
        final TableInfo _existingKHistoryEntity = TableInfo.read(_db, "KHistoryEntity");
        if (!_infoKHistoryEntity.equals(_existingKHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "KHistoryEntity(com.telbenix.mihua.bean.KHistoryEntity).\n"
                  + " Expected:\n" + _infoKHistoryEntity + "\n"
                  + " Found:\n" + _existingKHistoryEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsKSearchKeywords = new HashMap<String, TableInfo.Column>(2);
        _columnsKSearchKeywords.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 1, null, 1));
        _columnsKSearchKeywords.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKSearchKeywords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKSearchKeywords = new HashSet<TableInfo.Index>(1);
        // The expected index must be unique on keywords alone, matching the CREATE UNIQUE INDEX in
        // createAllTables.
        _indicesKSearchKeywords.add(new TableInfo.Index("index_KSearchKeywords_keywords", true, Arrays.asList("keywords")));
        final TableInfo _infoKSearchKeywords = new TableInfo("KSearchKeywords", _columnsKSearchKeywords, _foreignKeysKSearchKeywords, _indicesKSearchKeywords);
        final TableInfo _existingKSearchKeywords = TableInfo.read(_db, "KSearchKeywords");
        if (!_infoKSearchKeywords.equals(_existingKSearchKeywords)) {
          return new RoomOpenHelper.ValidationResult(false, "KSearchKeywords(com.telbenix.mihua.bean.KSearchKeywords).\n"
                  + " Expected:\n" + _infoKSearchKeywords + "\n"
                  + " Found:\n" + _existingKSearchKeywords);
        }
        final HashMap<String, TableInfo.Column> _columnsKLoveEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsKLoveEntity.put("vod_id", new TableInfo.Column("vod_id", "INTEGER", true, 1, null, 1));
        _columnsKLoveEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
        _columnsKLoveEntity.put("vod_name", new TableInfo.Column("vod_name", "TEXT", false, 0, null, 1));
        _columnsKLoveEntity.put("vod_pic", new TableInfo.Column("vod_pic", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKLoveEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKLoveEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKLoveEntity = new TableInfo("KLoveEntity", _columnsKLoveEntity, _foreignKeysKLoveEntity, _indicesKLoveEntity);
        final TableInfo _existingKLoveEntity = TableInfo.read(_db, "KLoveEntity");
        if (!_infoKLoveEntity.equals(_existingKLoveEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "KLoveEntity(com.telbenix.mihua.bean.KLoveEntity).\n"
                  + " Expected:\n" + _infoKLoveEntity + "\n"
                  + " Found:\n" + _existingKLoveEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsKDBMovieBean = new HashMap<String, TableInfo.Column>(2);
        _columnsKDBMovieBean.put("requestUrl", new TableInfo.Column("requestUrl", "TEXT", true, 1, null, 1));
        _columnsKDBMovieBean.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKDBMovieBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKDBMovieBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKDBMovieBean = new TableInfo("KDBMovieBean", _columnsKDBMovieBean, _foreignKeysKDBMovieBean, _indicesKDBMovieBean);
        final TableInfo _existingKDBMovieBean = TableInfo.read(_db, "KDBMovieBean");
        if (!_infoKDBMovieBean.equals(_existingKDBMovieBean)) {
          return new RoomOpenHelper.ValidationResult(false, "KDBMovieBean(com.telbenix.mihua.db.KDBMovieBean).\n"
                  + " Expected:\n" + _infoKDBMovieBean + "\n"
                  + " Found:\n" + _existingKDBMovieBean);
        }
        // Reached only when every table matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b033c4aa68e970f10c17def65303ac8", "d57a6fb1c805642a4a6b4f8340775653");
    // The platform helper is built from the configuration's context and file name, with the
    // RoomOpenHelper as its callback so create, open and migrate events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public VideoDao videoDao() {
    // Lazy getter: the fast path returns without locking once built; inside the lock the null
    // check runs again so two threads racing here still build only one VideoDaoImpl. The other
    // four getters follow the same pattern.
    if (videoDao != null) {
      return videoDao;
    } else {
      synchronized(this) {
        if(videoDao == null) {
          videoDao = new VideoDaoImpl(this);
        }
        return videoDao;
      }
    }
  }

  @Override
  public LoveDao loveDao() {
    if (loveDao != null) {
      return loveDao;
    } else {
      synchronized(this) {
        if(loveDao == null) {
          loveDao = new LoveDaoImpl(this);
        }
        return loveDao;
      }
    }
  }

  @Override
  public HistoryDao historyDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new HistoryDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public MovieBeanDao detailDao() {
    if (detailDao != null) {
      return detailDao;
    } else {
      synchronized(this) {
        if(detailDao == null) {
          detailDao = new MovieBeanDaoImpl(this);
        }
        return detailDao;
      }
    }
  }

  @Override
  public SearchKeywordsDao searchDao() {
    if (searchDao != null) {
      return searchDao;
    } else {
      synchronized(this) {
        if(searchDao == null) {
          searchDao = new SearchKeywordsDaoImpl(this);
        }
        return searchDao;
      }
    }
  }

  /**
   * Empties the five tables in one transaction; the tables themselves and room_master_table stay.
   */
  @Override
  public void clearAllTables() {
    // Room throws here if called on the main thread, before any table is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs share one transaction, so if one throws, endTransaction rolls the others
      // back because setTransactionSuccessful was never reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `KVideoEntity`");
      _db.execSQL("DELETE FROM `KHistoryEntity`");
      _db.execSQL("DELETE FROM `KSearchKeywords`");
      _db.execSQL("DELETE FROM `KLoveEntity`");
      _db.execSQL("DELETE FROM `KDBMovieBean`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even after a failed DELETE, so the checkpoint and vacuum step below
      // is attempted either way; the checkpoint query's cursor is closed without reading it.
      super.endTransaction();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer one is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
