package com.telbenix.mihua.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Database with five tables. Each DAO accessor builds its DAO lazily, at most once per instance.
 */
public final class KAppDBNew_Impl extends KAppDBNew {
  private volatile VideoDao historyDao;

  private volatile LoveDao videoDao;

  private volatile HistoryDao2 searchDao;

  private volatile DetailDao loveDao;

  private volatile SearchDao movieDao;

  @Override
  protected androidx.room.f_2 e() {
    // There are no shadow tables and no views, so both maps stay empty. Only the five table names
    // created below are passed.
    final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    return new androidx.room.f_2(this, shadowTablesMap, _viewTables, "KVideoEntity","KHistoryEntity","KSearchKeywords","KLoveEntity","KDBMovieBean");
  }

  @Override
  protected d.g.a.c f(androidx.room.a configuration) {
    final androidx.room.i_2 _openCallback = new androidx.room.i_2(configuration, new androidx.room.i_2.a(2) {
      @Override
      public void a(d.g.a.b _db) {
        // Each CREATE statement must match the expected column map built in g: name, type, NOT
        // NULL and primary key. Any drift makes the check for that table return false.
        _db.j("CREATE TABLE IF NOT EXISTS `KVideoEntity` (`vod_id` INTEGER NOT NULL, `list_name` TEXT, `vod_actor` TEXT, `vod_area` TEXT, `vod_cid` INTEGER NOT NULL, `vod_content` TEXT, `vod_continu` TEXT, `vod_director` TEXT, `vod_language` TEXT, `vod_name` TEXT, `vod_pic` TEXT, `vod_remarks` TEXT, `vod_score` TEXT, `url1` TEXT, `url2` TEXT, `url3` TEXT, `url4` TEXT, `url5` TEXT, `url6` TEXT, `vod_year` TEXT, `area_type` INTEGER NOT NULL, `bigType` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`vod_id`))");
        _db.j("CREATE TABLE IF NOT EXISTS `KHistoryEntity` (`vod_id` INTEGER NOT NULL, `watchTime` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `playIndex` INTEGER NOT NULL, `sourceIndex` INTEGER NOT NULL, `vod_name` TEXT, `vod_pic` TEXT, PRIMARY KEY(`vod_id`))");
        // The unique index on keywords stops a repeated keyword from adding a second row. What
        // happens on that conflict depends on the insert statement that hits it.
        _db.j("CREATE TABLE IF NOT EXISTS `KSearchKeywords` (`timestamp` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keywords` TEXT)");
        _db.j("CREATE UNIQUE INDEX IF NOT EXISTS `index_KSearchKeywords_keywords` ON `KSearchKeywords` (`keywords`)");
        _db.j("CREATE TABLE IF NOT EXISTS `KLoveEntity` (`vod_id` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `vod_name` TEXT, `vod_pic` TEXT, PRIMARY KEY(`vod_id`))");
        // One row per requestUrl, since it is the primary key.
        _db.j("CREATE TABLE IF NOT EXISTS `KDBMovieBean` (`requestUrl` TEXT NOT NULL, `list` TEXT, PRIMARY KEY(`requestUrl`))");
        _db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row here. The stored hash is the
        // same string passed as the first hash with this callback, so the two must be changed
        // together.
        _db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b033c4aa68e970f10c17def65303ac8')");
      }

      @Override
      public void b(d.g.a.b _db) {
        // All five tables are dropped, but room_master_table is kept.
        _db.j("DROP TABLE IF EXISTS `KVideoEntity`");
        _db.j("DROP TABLE IF EXISTS `KHistoryEntity`");
        _db.j("DROP TABLE IF EXISTS `KSearchKeywords`");
        _db.j("DROP TABLE IF EXISTS `KLoveEntity`");
        _db.j("DROP TABLE IF EXISTS `KDBMovieBean`");
        // h_4 may be null. The loop calls nothing on its elements; it only throws a
        // NullPointerException if one of them is null.
        if (KAppDBNew_Impl.this.h_4 != null) {
          for (int _i = 0, _size = KAppDBNew_Impl.this.h_4.size(); _i < _size; _i++) {
            Objects.requireNonNull(KAppDBNew_Impl.this.h_4.get(_i));
          }
        }
      }

      @Override
      protected void c(d.g.a.b _db) {
        if (KAppDBNew_Impl.this.h_4 != null) {
          for (int _i = 0, _size = KAppDBNew_Impl.this.h_4.size(); _i < _size; _i++) {
            Objects.requireNonNull(KAppDBNew_Impl.this.h_4.get(_i));
          }
        }
      }

      @Override
      public void d(d.g.a.b _db) {
        // a_4 is assigned before o is called and before the h_4 check runs.
        KAppDBNew_Impl.this.a_4 = _db;
        KAppDBNew_Impl.this.o(_db);
        if (KAppDBNew_Impl.this.h_4 != null) {
          for (int _i = 0, _size = KAppDBNew_Impl.this.h_4.size(); _i < _size; _i++) {
            Objects.requireNonNull(KAppDBNew_Impl.this.h_4.get(_i));
          }
        }
      }

      @Override
      public void e(d.g.a.b _db) {
      }

      @Override
      public void f(d.g.a.b _db) {
        androidx.room.q.b.a(_db);
      }

      @Override
      protected androidx.room.i_2.b g(d.g.a.b _db) {
        // The capacity equals the column count: 23 here, then 7, 2, 4 and 2 for the other tables.
        final HashMap<String, androidx.room.q.c.a> _columnsKVideoEntity = new HashMap<String, androidx.room.q.c.a>(23);
        // Arguments, in order: column name, SQL type, NOT NULL flag, and position in the primary
        // key. The position is 1 for the key column and 0 for all others.
        _columnsKVideoEntity.put("vod_id", new androidx.room.q.c.a("vod_id", "INTEGER", true, 1, null, 1));
        _columnsKVideoEntity.put("list_name", new androidx.room.q.c.a("list_name", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_actor", new androidx.room.q.c.a("vod_actor", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_area", new androidx.room.q.c.a("vod_area", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_cid", new androidx.room.q.c.a("vod_cid", "INTEGER", true, 0, null, 1));
        _columnsKVideoEntity.put("vod_content", new androidx.room.q.c.a("vod_content", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_continu", new androidx.room.q.c.a("vod_continu", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_director", new androidx.room.q.c.a("vod_director", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_language", new androidx.room.q.c.a("vod_language", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_name", new androidx.room.q.c.a("vod_name", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_pic", new androidx.room.q.c.a("vod_pic", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_remarks", new androidx.room.q.c.a("vod_remarks", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_score", new androidx.room.q.c.a("vod_score", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url1", new androidx.room.q.c.a("url1", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url2", new androidx.room.q.c.a("url2", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url3", new androidx.room.q.c.a("url3", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url4", new androidx.room.q.c.a("url4", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url5", new androidx.room.q.c.a("url5", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("url6", new androidx.room.q.c.a("url6", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("vod_year", new androidx.room.q.c.a("vod_year", "TEXT", false, 0, null, 1));
        _columnsKVideoEntity.put("area_type", new androidx.room.q.c.a("area_type", "INTEGER", true, 0, null, 1));
        _columnsKVideoEntity.put("bigType", new androidx.room.q.c.a("bigType", "INTEGER", true, 0, null, 1));
        _columnsKVideoEntity.put("updateTime", new androidx.room.q.c.a("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.q.c.b> _foreignKeysKVideoEntity = new HashSet<androidx.room.q.c.b>(0);
        final HashSet<androidx.room.q.c.d_2> _indicesKVideoEntity = new HashSet<androidx.room.q.c.d_2>(0);
        final androidx.room.q.c _infoKVideoEntity = new androidx.room.q.c("KVideoEntity", _columnsKVideoEntity, _foreignKeysKVideoEntity, _indicesKVideoEntity);
        // Reads the table as it exists in the database and compares it with the expected
        // description. The first table that differs returns false with both descriptions, and
        // later tables are not checked.
        final androidx.room.q.c _existingKVideoEntity = androidx.room.q.c.a(_db, "KVideoEntity");
        if (!_infoKVideoEntity.equals(_existingKVideoEntity)) {
          return new androidx.room.i_2.b(false, "KVideoEntity(com.telbenix.mihua.bean.VideoEntity).\n"
                  + " Expected:\n" + _infoKVideoEntity + "\n"
                  + " Found:\n" + _existingKVideoEntity);
        }
        final HashMap<String, androidx.room.q.c.a> _columnsKHistoryEntity = new HashMap<String, androidx.room.q.c.a>(7);
        _columnsKHistoryEntity.put("vod_id", new androidx.room.q.c.a("vod_id", "INTEGER", true, 1, null, 1));
        _columnsKHistoryEntity.put("watchTime", new androidx.room.q.c.a("watchTime", "INTEGER", true, 0, null, 1));
        _columnsKHistoryEntity.put("progress", new androidx.room.q.c.a("progress", "INTEGER", true, 0, null, 1));
        _columnsKHistoryEntity.put("playIndex", new androidx.room.q.c.a("playIndex", "INTEGER", true, 0, null, 1));
        _columnsKHistoryEntity.put("sourceIndex", new androidx.room.q.c.a("sourceIndex", "INTEGER", true, 0, null, 1));
        _columnsKHistoryEntity.put("vod_name", new androidx.room.q.c.a("vod_name", "TEXT", false, 0, null, 1));
        _columnsKHistoryEntity.put("vod_pic", new androidx.room.q.c.a("vod_pic", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.q.c.b> _foreignKeysKHistoryEntity = new HashSet<androidx.room.q.c.b>(0);
        final HashSet<androidx.room.q.c.d_2> _indicesKHistoryEntity = new HashSet<androidx.room.q.c.d_2>(0);
        final androidx.room.q.c _infoKHistoryEntity = new androidx.room.q.c("KHistoryEntity", _columnsKHistoryEntity, _foreignKeysKHistoryEntity, _indicesKHistoryEntity);
        final androidx.room.q.c _existingKHistoryEntity = androidx.room.q.c.a(_db, "KHistoryEntity");
        if (!_infoKHistoryEntity.equals(_existingKHistoryEntity)) {
          return new androidx.room.i_2.b(false, "KHistoryEntity(com.telbenix.mihua.bean.KHistoryEntity).\n"
                  + " Expected:\n" + _infoKHistoryEntity + "\n"
                  + " Found:\n" + _existingKHistoryEntity);
        }
        final HashMap<String, androidx.room.q.c.a> _columnsKSearchKeywords = new HashMap<String, androidx.room.q.c.a>(2);
        // timestamp is the NOT NULL primary key, matching INTEGER PRIMARY KEY AUTOINCREMENT NOT
        // NULL in the CREATE statement.
        _columnsKSearchKeywords.put("timestamp", new androidx.room.q.c.a("timestamp", "INTEGER", true, 1, null, 1));
        _columnsKSearchKeywords.put("keywords", new androidx.room.q.c.a("keywords", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.q.c.b> _foreignKeysKSearchKeywords = new HashSet<androidx.room.q.c.b>(0);
        final HashSet<androidx.room.q.c.d_2> _indicesKSearchKeywords = new HashSet<androidx.room.q.c.d_2>(1);
        // The unique flag and the column list must match the CREATE UNIQUE INDEX statement, or
        // this table fails the check.
        _indicesKSearchKeywords.add(new androidx.room.q.c.d_2("index_KSearchKeywords_keywords", true, Arrays.asList("keywords")));
        final androidx.room.q.c _infoKSearchKeywords = new androidx.room.q.c("KSearchKeywords", _columnsKSearchKeywords, _foreignKeysKSearchKeywords, _indicesKSearchKeywords);
        final androidx.room.q.c _existingKSearchKeywords = androidx.room.q.c.a(_db, "KSearchKeywords");
        if (!_infoKSearchKeywords.equals(_existingKSearchKeywords)) {
          return new androidx.room.i_2.b(false, "KSearchKeywords(com.telbenix.mihua.bean.KSearchKeywords).\n"
                  + " Expected:\n" + _infoKSearchKeywords + "\n"
                  + " Found:\n" + _existingKSearchKeywords);
        }
        final HashMap<String, androidx.room.q.c.a> _columnsKLoveEntity = new HashMap<String, androidx.room.q.c.a>(4);
        _columnsKLoveEntity.put("vod_id", new androidx.room.q.c.a("vod_id", "INTEGER", true, 1, null, 1));
        _columnsKLoveEntity.put("addTime", new androidx.room.q.c.a("addTime", "INTEGER", true, 0, null, 1));
        _columnsKLoveEntity.put("vod_name", new androidx.room.q.c.a("vod_name", "TEXT", false, 0, null, 1));
        _columnsKLoveEntity.put("vod_pic", new androidx.room.q.c.a("vod_pic", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.q.c.b> _foreignKeysKLoveEntity = new HashSet<androidx.room.q.c.b>(0);
        final HashSet<androidx.room.q.c.d_2> _indicesKLoveEntity = new HashSet<androidx.room.q.c.d_2>(0);
        final androidx.room.q.c _infoKLoveEntity = new androidx.room.q.c("KLoveEntity", _columnsKLoveEntity, _foreignKeysKLoveEntity, _indicesKLoveEntity);
        final androidx.room.q.c _existingKLoveEntity = androidx.room.q.c.a(_db, "KLoveEntity");
        if (!_infoKLoveEntity.equals(_existingKLoveEntity)) {
          return new androidx.room.i_2.b(false, "KLoveEntity(com.telbenix.mihua.bean.KLoveEntity).\n"
                  + " Expected:\n" + _infoKLoveEntity + "\n"
                  + " Found:\n" + _existingKLoveEntity);
        }
        final HashMap<String, androidx.room.q.c.a> _columnsKDBMovieBean = new HashMap<String, androidx.room.q.c.a>(2);
        // requestUrl is the NOT NULL primary key, matching its CREATE statement.
        _columnsKDBMovieBean.put("requestUrl", new androidx.room.q.c.a("requestUrl", "TEXT", true, 1, null, 1));
        _columnsKDBMovieBean.put("list", new androidx.room.q.c.a("list", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.q.c.b> _foreignKeysKDBMovieBean = new HashSet<androidx.room.q.c.b>(0);
        final HashSet<androidx.room.q.c.d_2> _indicesKDBMovieBean = new HashSet<androidx.room.q.c.d_2>(0);
        final androidx.room.q.c _infoKDBMovieBean = new androidx.room.q.c("KDBMovieBean", _columnsKDBMovieBean, _foreignKeysKDBMovieBean, _indicesKDBMovieBean);
        final androidx.room.q.c _existingKDBMovieBean = androidx.room.q.c.a(_db, "KDBMovieBean");
        if (!_infoKDBMovieBean.equals(_existingKDBMovieBean)) {
          return new androidx.room.i_2.b(false, "KDBMovieBean(com.telbenix.mihua.db.KDBMovieBean).\n"
                  + " Expected:\n" + _infoKDBMovieBean + "\n"
                  + " Found:\n" + _existingKDBMovieBean);
        }
        // Reached only when all five tables match their expected descriptions.
        return new androidx.room.i_2.b(true, null);
      }
    }, "0b033c4aa68e970f10c17def65303ac8", "d57a6fb1c805642a4a6b4f8340775653");
    final d.g.a.c.b.a _sqliteConfigBuilder = d.g.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    // The open callback is attached before the config is built, so every create, open and check
    // above runs through the returned helper.
    _sqliteConfigBuilder.b(_openCallback);
    final d.g.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final d.g.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  /**
   * Double-checked locking. The volatile field lets the unlocked first read see a fully built DAO,
   * and the second check inside the lock stops two threads from each creating one. The accessors
   * below follow the same pattern.
   */
  @Override
  public VideoDao videoDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          // Runs at most once per database instance. Later calls return this same object.
          historyDao = new VideoDao2(this);
        }
        return historyDao;
      }
    }
  }

  @Override
  public LoveDao loveDao() {
    if (videoDao != null) {
      return videoDao;
    } else {
      synchronized(this) {
        if(videoDao == null) {
          videoDao = new HistoryDao(this);
        }
        return videoDao;
      }
    }
  }

  @Override
  public HistoryDao2 historyDao() {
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

  @Override
  public DetailDao detailDao() {
    if (loveDao != null) {
      return loveDao;
    } else {
      synchronized(this) {
        if(loveDao == null) {
          loveDao = new MovieBeanDaoImpl(this);
        }
        return loveDao;
      }
    }
  }

  @Override
  public SearchDao searchDao() {
    if (movieDao != null) {
      return movieDao;
    } else {
      synchronized(this) {
        if(movieDao == null) {
          movieDao = new LoveDaoImpl(this);
        }
        return movieDao;
      }
    }
  }
}
