/*
 * Stores ThemeEntity rows in the theme table through Room and exposes the whole table as LiveData.
 * The constructor prepares one insert adapter that binds nine fields by position, and insert runs
 * it inside a transaction. getAll returns LiveData whose compute step queries on Room's query
 * executor. Its first run registers a theme-table observer, so later writes, including those from
 * insert, mark the data stale and cause the full SELECT to run again.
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

public final class ThemeDaoImpl implements ThemeDao {
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused for every insert, rebinding the same compiled
   * statement for each theme.
   */
  private final EntityInsertionAdapter<ThemeEntity> __insertionAdapterOfThemeEntity;

  public ThemeDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfThemeEntity = new EntityInsertionAdapter<ThemeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE keeps the existing row when the id already exists, so re-inserting a theme
        // with a known id changes nothing and raises no error. nullif turns an id of 0 into NULL
        // so the database can assign the key.
        return "INSERT OR IGNORE INTO `theme`(`id`,`theme_pattern`,`theme_background`,`theme_pattern_icon_normal`,`theme_pattern_icon_select`,`theme_pattern_icon_unselect`,`select`,`type`,`extension`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeEntity value) {
        // Positions 1 to 9 follow the column list in createQuery. A null string binds as NULL
        // rather than throwing.
        stmt.bindLong(1, value.getId());
        if (value.getThemePattern() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThemePattern());
        }
        if (value.getThemeBackground() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThemeBackground());
        }
        if (value.getThemePatternIconNormal() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThemePatternIconNormal());
        }
        if (value.getThemePatternIconSelect() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThemePatternIconSelect());
        }
        if (value.getThemePatternIconUnselect() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThemePatternIconUnselect());
        }
        // select is stored as the integer 1 or 0, and compute maps any nonzero value back to true.
        final int _tmp = value.isSelect() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getType());
        }
        if (value.getExtension() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getExtension());
        }
      }
    };
    // The delete adapter is created but never kept or used.
    new EntityDeletionOrUpdateAdapter<ThemeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `theme` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(ThemeEntity theme) {
    // A throw from the adapter skips setTransactionSuccessful, so endTransaction rolls back and
    // the exception propagates to the caller.
    database.beginTransaction();
    try {
      __insertionAdapterOfThemeEntity.insert(theme);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<ThemeEntity>> getAll() {
    // One pooled statement with no bind arguments serves every recompute of this LiveData and goes
    // back to the pool in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM theme", 0);
    return new ComputableLiveData<List<ThemeEntity>>(database.getQueryExecutor()) {
      // Kept as a field because the tracker holds observers weakly; losing this reference could
      // stop invalidation callbacks.
      private InvalidationTracker.Observer observer;

      @Override
      protected List<ThemeEntity> compute() {
        // Registered lazily on the first compute, which runs on the query executor, and only once
        // per LiveData.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("theme") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Schedules a new compute, so every committed change to theme reloads the full list.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfThemePattern = _cursor.getColumnIndexOrThrow("theme_pattern");
          final int _cursorIndexOfThemeBackground = _cursor.getColumnIndexOrThrow("theme_background");
          final int _cursorIndexOfThemePatternIconNormal = _cursor.getColumnIndexOrThrow("theme_pattern_icon_normal");
          final int _cursorIndexOfThemePatternIconSelect = _cursor.getColumnIndexOrThrow("theme_pattern_icon_select");
          final int _cursorIndexOfThemePatternIconUnselect = _cursor.getColumnIndexOrThrow("theme_pattern_icon_unselect");
          final int _cursorIndexOfSelect = _cursor.getColumnIndexOrThrow("select");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfExtension = _cursor.getColumnIndexOrThrow("extension");
          // An empty table gives an empty list.
          final List<ThemeEntity> _result = new ArrayList<ThemeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ThemeEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTheme_pattern;
            _tmpTheme_pattern = _cursor.getString(_cursorIndexOfThemePattern);
            final String _tmpTheme_background;
            _tmpTheme_background = _cursor.getString(_cursorIndexOfThemeBackground);
            final String _tmpTheme_pattern_icon_normal;
            _tmpTheme_pattern_icon_normal = _cursor.getString(_cursorIndexOfThemePatternIconNormal);
            final String _tmpTheme_pattern_icon_select;
            _tmpTheme_pattern_icon_select = _cursor.getString(_cursorIndexOfThemePatternIconSelect);
            final String _tmpTheme_pattern_icon_unselect;
            _tmpTheme_pattern_icon_unselect = _cursor.getString(_cursorIndexOfThemePatternIconUnselect);
            final boolean _tmpIs_select;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelect);
            _tmpIs_select = _tmp != 0;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpExt;
            _tmpExt = _cursor.getString(_cursorIndexOfExtension);
            // ThemeEntity rejects null strings, so a NULL in any of the seven text columns makes
            // compute throw rather than emit a list.
            _item = new ThemeEntity(_tmpId,_tmpTheme_pattern,_tmpTheme_background,_tmpTheme_pattern_icon_normal,_tmpTheme_pattern_icon_select,_tmpTheme_pattern_icon_unselect,_tmpIs_select,_tmpType,_tmpExt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // finally guarantees the cursor closes even if a column name is missing and
          // getColumnIndexOrThrow throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
