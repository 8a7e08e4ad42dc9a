/*
 * Stores GiffEntity rows in the giff table through Room and exposes the whole table as LiveData.
 * The constructor builds one insert adapter that binds an entity's fields by position, and insert
 * runs that adapter inside a transaction. observeAll returns LiveData whose compute step runs the
 * SELECT on Room's query executor. Its first run registers a giff-table observer, so later writes,
 * including those from insert, mark the data stale and re-run the full query.
 */
package com.tormetra.newapp.lock.room;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class GiffDaoImpl implements GiffDao {
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused for every insert, rebinding the same compiled
   * statement for each entity.
   */
  private final EntityInsertionAdapter<GiffEntity> __insertionAdapterOfGiffEntity;

  public GiffDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfGiffEntity = new EntityInsertionAdapter<GiffEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row with an existing id overwrite the old one. nullif binds an id of
        // 0 as NULL, so the database can assign the key.
        return "INSERT OR REPLACE INTO `giff`(`id`,`giff_background`,`giff_sound`,`giff_time`,`select`,`type`,`extension`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiffEntity value) {
        // Placeholder numbers follow the column list in createQuery, 1 for id through 7 for
        // extension. Reordering either side binds values to the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getGiffBackground() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGiffBackground());
        }
        if (value.getGiffSound() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGiffSound());
        }
        stmt.bindLong(4, value.getGiffTime());
        // select is stored as the integer 1 or 0, and compute maps any nonzero value back to true.
        final int _tmp = value.isSelect() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtension());
        }
      }
    };
    // The delete and update adapters are created but never kept or used.
    new EntityDeletionOrUpdateAdapter<GiffEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `giff` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiffEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<GiffEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `giff` SET `id` = ?,`giff_background` = ?,`giff_sound` = ?,`giff_time` = ?,`select` = ?,`type` = ?,`extension` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GiffEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getGiffBackground() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getGiffBackground());
        }
        if (value.getGiffSound() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGiffSound());
        }
        stmt.bindLong(4, value.getGiffTime());
        final int _tmp = value.isSelect() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getType());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExtension());
        }
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(GiffEntity giff) {
    // If the adapter throws, setTransactionSuccessful is skipped, endTransaction rolls back, and
    // the exception still reaches the caller.
    database.beginTransaction();
    try {
      __insertionAdapterOfGiffEntity.insert(giff);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<GiffEntity>> observeAll() {
    // Taken from Room's statement pool with zero bind arguments. It serves every recompute and
    // goes back to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM giff", 0);
    return new ComputableLiveData<List<GiffEntity>>(database.getQueryExecutor()) {
      // Kept in a field because the tracker holds observers weakly. Without this reference the
      // observer could be collected and updates would stop.
      private InvalidationTracker.Observer observer;

      @Override
      protected List<GiffEntity> compute() {
        // Registration happens once, on the first compute, which runs on the query executor.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("giff") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules another compute, so each committed write to giff reloads the
              // whole list.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfGiffBackground = _cursor.getColumnIndexOrThrow("giff_background");
          final int _cursorIndexOfGiffSound = _cursor.getColumnIndexOrThrow("giff_sound");
          final int _cursorIndexOfGiffTime = _cursor.getColumnIndexOrThrow("giff_time");
          final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfExtension = _cursor.getColumnIndexOrThrow("extension");
          // Sized from the row count; an empty table yields an empty list, not null.
          final List<GiffEntity> _result = new ArrayList<GiffEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GiffEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpGiff_background;
            _tmpGiff_background = _cursor.getString(_cursorIndexOfGiffBackground);
            final String _tmpGiff_sound;
            _tmpGiff_sound = _cursor.getString(_cursorIndexOfGiffSound);
            final long _tmpGiff_time;
            _tmpGiff_time = _cursor.getLong(_cursorIndexOfGiffTime);
            final boolean _tmpIs_select;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelect);
            _tmpIs_select = _tmp != 0;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExtension);
            // GiffEntity rejects null strings. A NULL in giff_background, giff_sound, type or
            // extension therefore makes compute throw instead of returning a list.
            _item = new GiffEntity(_tmpId,_tmpGiff_background,_tmpGiff_sound,_tmpGiff_time,_tmpIs_select,_tmpType,_tmpExt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a column lookup or the
          // constructor throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement once this computable object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
