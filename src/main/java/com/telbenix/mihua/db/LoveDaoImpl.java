package com.telbenix.mihua.db;

import android.database.Cursor;

import androidx.room.n;

import com.telbenix.mihua.bean.KLoveEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the KLoveEntity table keyed by vod_id. It inserts or replaces entries, deletes them by id
 * or by entity, and reads one, all, or the 50 most recent by addTime.
 */
public final class LoveDaoImpl implements SearchDao {
  private final androidx.room.h_2 database;

  private final androidx.room.c<KLoveEntity> insertAdapter;

  private final androidx.room.b<KLoveEntity> deleteAdapter;

  private final n deleteByIdStatement;

  public LoveDaoImpl(androidx.room.h_2 database) {
    this.database = database;
    this.insertAdapter = new androidx.room.c<KLoveEntity>(database) {
      @Override
      public String b() {
        // Writing an entry whose key already exists replaces the old row, so saving the same
        // vod_id twice leaves one row holding the newer addTime, name and picture.
        return "INSERT OR REPLACE INTO `KLoveEntity` (`vod_id`,`addTime`,`vod_name`,`vod_pic`) VALUES (?,?,?,?)";
      }

      @Override
      public void d(d.g.a.f_2 stmt, KLoveEntity value) {
        stmt.G(1, value.getVod_id());
        stmt.G(2, value.getAddTime());
        if (value.getVod_name() == null) {
          stmt.f0(3);
        } else {
          stmt.k(3, value.getVod_name());
        }
        if (value.getVod_pic() == null) {
          stmt.f0(4);
        } else {
          stmt.k(4, value.getVod_pic());
        }
      }
    };
    this.deleteAdapter = new androidx.room.b<KLoveEntity>(database) {
      @Override
      public String b() {
        // The entity delete matches on vod_id alone, so it acts like
        // deleteById(entity.getVod_id()). The other fields of the passed entity are ignored.
        return "DELETE FROM `KLoveEntity` WHERE `vod_id` = ?";
      }

      @Override
      public void d(d.g.a.f_2 stmt, KLoveEntity value) {
        stmt.G(1, value.getVod_id());
      }
    };
    this.deleteByIdStatement = new n(database) {
      @Override
      public String b() {
        // Deleting an id that is absent changes nothing and raises no error.
        return "DELETE  FROM KLoveEntity WHERE vod_id = ? ";
      }
    };
  }

  @Override
  public void deleteById(int vodId) {
    database.b();
    d.g.a.f_2 _stmt = deleteByIdStatement.a();
    _stmt.G(1, vodId);
    database.c();
    try {
      _stmt.m();
      database.q();
    } finally {
      database.g();
      deleteByIdStatement.c(_stmt);
    }
  }

  @Override
  public void delete(KLoveEntity entity) {
    database.b();
    database.c();
    try {
      deleteAdapter.e(entity);
      database.q();
    } finally {
      database.g();
    }
  }

  @Override
  public void insert(KLoveEntity entity) {
    database.b();
    database.c();
    try {
      insertAdapter.e(entity);
      database.q();
    } finally {
      database.g();
    }
  }

  @Override
  public KLoveEntity findById(int vodId) {
    final androidx.room.j_2 _statement = androidx.room.j_2.f("SELECT * FROM KLoveEntity WHERE vod_id = ? ", 1);
    int _argIndex = 1;
    _statement.G(_argIndex, vodId);
    database.b();
    KLoveEntity _result = null;
    Cursor _cursor = androidx.room.q.b.c(database, _statement, false, null);
    try {
      final int _cursorIndexOfVodId = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_id");
      final int _cursorIndexOfAddTime = androidx.constraintlayout.motion.widget.a.C(_cursor, "addTime");
      final int _cursorIndexOfVodName = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_name");
      final int _cursorIndexOfVodPic = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_pic");
      // The method returns null when no row has this vod_id. Any second match is ignored.
      if (_cursor.moveToFirst()) {
        _result = new KLoveEntity();
        final int _tmpVod_id;
        _tmpVod_id = _cursor.getInt(_cursorIndexOfVodId);
        _result.setVod_id(_tmpVod_id);
        final int _tmpAddTime;
        // addTime is read as a 32-bit int. Larger stored values would not survive the read
        // unchanged.
        _tmpAddTime = _cursor.getInt(_cursorIndexOfAddTime);
        _result.setAddTime(_tmpAddTime);
        final String _tmpVod_name;
        _tmpVod_name = _cursor.getString(_cursorIndexOfVodName);
        _result.setVod_name(_tmpVod_name);
        final String _tmpVod_pic;
        _tmpVod_pic = _cursor.getString(_cursorIndexOfVodPic);
        _result.setVod_pic(_tmpVod_pic);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.h();
    }
  }

  @Override
  public List<KLoveEntity> getAll() {
    // Newest first by addTime with no cap. Rows that share an addTime come back in no fixed order.
    final androidx.room.j_2 _statement = androidx.room.j_2.f("SELECT * FROM KLoveEntity  ORDER BY addTime DESC", 0);
    database.b();
    Cursor _cursor = androidx.room.q.b.c(database, _statement, false, null);
    try {
      final int _cursorIndexOfVodId = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_id");
      final int _cursorIndexOfAddTime = androidx.constraintlayout.motion.widget.a.C(_cursor, "addTime");
      final int _cursorIndexOfVodName = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_name");
      final int _cursorIndexOfVodPic = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_pic");
      // Presized to the row count. An empty table yields an empty list, never null.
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
      _statement.h();
    }
  }

  @Override
  public List<KLoveEntity> getRecent() {
    // Same mapping as getAll, but limited to the 50 largest addTime values. Keep the two loops in
    // step when the entity gains fields.
    final androidx.room.j_2 _statement = androidx.room.j_2.f("SELECT * FROM KLoveEntity  ORDER BY addTime DESC LIMIT 50", 0);
    database.b();
    Cursor _cursor = androidx.room.q.b.c(database, _statement, false, null);
    try {
      final int _cursorIndexOfVodId = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_id");
      final int _cursorIndexOfAddTime = androidx.constraintlayout.motion.widget.a.C(_cursor, "addTime");
      final int _cursorIndexOfVodName = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_name");
      final int _cursorIndexOfVodPic = androidx.constraintlayout.motion.widget.a.C(_cursor, "vod_pic");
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
      _statement.h();
    }
  }
}
