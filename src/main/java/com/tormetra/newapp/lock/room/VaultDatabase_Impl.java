/*
 * Supplies the concrete VaultDatabase that Room drives. createOpenHelper builds the SQLite helper,
 * whose delegate creates, drops, opens and checks the vault, theme and giff tables at schema
 * version 2. Room calls createOpenHelper and createInvalidationTracker while setting the database
 * up, after which the DAO getters hand out one implementation per DAO type from any thread. The
 * schema text in createAllTables and the column lists in validateMigration describe the same three
 * tables, so changing one without the other makes fresh and migrated databases differ.
 */
package com.tormetra.newapp.lock.room;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VaultDatabase_Impl extends VaultDatabase {
  // Each DAO field starts null and is filled once by its getter; volatile makes a filled field
  // visible to threads that read it without taking the lock.
  private volatile ThemeDao themeDao;

  private volatile GiffDao giffDao;

  private volatile VaultDao vaultDao;

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Names the three tables whose writes are tracked, so LiveData queries such as
    // GiffDao.observeAll can run again when those tables change.
    return new androidx.room.InvalidationTracker(this, "vault", "theme", "giff");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 2 is the schema version; a database stored at a lower version goes through registered
    // migrations such as MIGRATION_1_2 before validateMigration checks the result.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vault` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_des_1` TEXT NOT NULL, `file_des_2` TEXT NOT NULL, `type` TEXT NOT NULL, `extension` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `theme_pattern` TEXT NOT NULL, `theme_background` TEXT NOT NULL, `theme_pattern_icon_normal` TEXT NOT NULL, `theme_pattern_icon_select` TEXT NOT NULL, `theme_pattern_icon_unselect` TEXT NOT NULL, `select` INTEGER NOT NULL, `type` TEXT NOT NULL, `extension` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `giff` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `giff_background` TEXT NOT NULL, `giff_sound` TEXT NOT NULL, `giff_time` INTEGER NOT NULL, `select` INTEGER NOT NULL, `type` TEXT NOT NULL, `extension` TEXT NOT NULL)");
        // room_master_table keeps a single row, id 42, holding the identity hash, which Room
        // compares on open with the hash passed below to catch a schema that changed without a
        // version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1804d9d40ecf05166ec4308eb3474223\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops only the three entity tables and leaves room_master_table in place.
        _db.execSQL("DROP TABLE IF EXISTS `vault`");
        _db.execSQL("DROP TABLE IF EXISTS `theme`");
        _db.execSQL("DROP TABLE IF EXISTS `giff`");
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mCallbacks holds any RoomDatabase.Callback added on the builder and may be null when
        // none were added, hence the check.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The opened database is stored and the invalidation tracker set up before the callbacks
        // run, so a callback that queries already has tracking in place.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsVault = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        // Column arguments are name, SQL type, not-null flag and primary-key position: id gets 1
        // as the only key column, and every other column gets 0.
        _columnsVault.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVault.put("file_des_1", new androidx.room.util.TableInfo.Column("file_des_1", "TEXT", true, 0));
        _columnsVault.put("file_des_2", new androidx.room.util.TableInfo.Column("file_des_2", "TEXT", true, 0));
        _columnsVault.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0));
        _columnsVault.put("extension", new androidx.room.util.TableInfo.Column("extension", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysVault = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesVault = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoVault = new androidx.room.util.TableInfo("vault", _columnsVault, _foreignKeysVault, _indicesVault);
        final androidx.room.util.TableInfo _existingVault = androidx.room.util.TableInfo.read(_db, "vault");
        // TableInfo equality compares columns, foreign keys and indices, so a migrated vault table
        // with file_des_2 left nullable, for example, fails here, and the open is aborted with
        // both layouts in the message.
        if (! _infoVault.equals(_existingVault)) {
          throw new IllegalStateException("Migration didn't properly handle vault(com.tormetra.newapp.lock.room.VaultEntity).\n"
                  + " Expected:\n" + _infoVault + "\n"
                  + " Found:\n" + _existingVault);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTheme = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsTheme.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTheme.put("theme_pattern", new androidx.room.util.TableInfo.Column("theme_pattern", "TEXT", true, 0));
        _columnsTheme.put("theme_background", new androidx.room.util.TableInfo.Column("theme_background", "TEXT", true, 0));
        _columnsTheme.put("theme_pattern_icon_normal", new androidx.room.util.TableInfo.Column("theme_pattern_icon_normal", "TEXT", true, 0));
        _columnsTheme.put("theme_pattern_icon_select", new androidx.room.util.TableInfo.Column("theme_pattern_icon_select", "TEXT", true, 0));
        _columnsTheme.put("theme_pattern_icon_unselect", new androidx.room.util.TableInfo.Column("theme_pattern_icon_unselect", "TEXT", true, 0));
        _columnsTheme.put("select", new androidx.room.util.TableInfo.Column("select", "INTEGER", true, 0));
        _columnsTheme.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0));
        _columnsTheme.put("extension", new androidx.room.util.TableInfo.Column("extension", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTheme = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTheme = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTheme = new androidx.room.util.TableInfo("theme", _columnsTheme, _foreignKeysTheme, _indicesTheme);
        final androidx.room.util.TableInfo _existingTheme = androidx.room.util.TableInfo.read(_db, "theme");
        if (! _infoTheme.equals(_existingTheme)) {
          throw new IllegalStateException("Migration didn't properly handle theme(com.tormetra.newapp.lock.room.ThemeEntity).\n"
                  + " Expected:\n" + _infoTheme + "\n"
                  + " Found:\n" + _existingTheme);
        }
        // giff is the table MIGRATION_1_2 creates, so a version 1 database upgraded on a device is
        // checked against these seven columns.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsGiff = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        _columnsGiff.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGiff.put("giff_background", new androidx.room.util.TableInfo.Column("giff_background", "TEXT", true, 0));
        _columnsGiff.put("giff_sound", new androidx.room.util.TableInfo.Column("giff_sound", "TEXT", true, 0));
        _columnsGiff.put("giff_time", new androidx.room.util.TableInfo.Column("giff_time", "INTEGER", true, 0));
        _columnsGiff.put("select", new androidx.room.util.TableInfo.Column("select", "INTEGER", true, 0));
        _columnsGiff.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", true, 0));
        _columnsGiff.put("extension", new androidx.room.util.TableInfo.Column("extension", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysGiff = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesGiff = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoGiff = new androidx.room.util.TableInfo("giff", _columnsGiff, _foreignKeysGiff, _indicesGiff);
        final androidx.room.util.TableInfo _existingGiff = androidx.room.util.TableInfo.read(_db, "giff");
        if (! _infoGiff.equals(_existingGiff)) {
          throw new IllegalStateException("Migration didn't properly handle giff(com.tormetra.newapp.lock.room.GiffEntity).\n"
                  + " Expected:\n" + _infoGiff + "\n"
                  + " Found:\n" + _existingGiff);
        }
      }
    }, "1804d9d40ecf05166ec4308eb3474223", "25f090e736a7c350bf855cc9ca3ebab8");
    // The helper takes the database name from the configuration and the RoomOpenHelper above as
    // its callback, so create, upgrade and open all pass through the delegate.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder builder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    builder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _config = builder.build();
    // The factory set in the configuration, framework SQLite unless the builder chose another,
    // builds the actual helper.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_config);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // This blocking write is refused on the main thread.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so either every table is emptied or, if one
      // delete fails, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `vault`");
      _db.execSQL("DELETE FROM `theme`");
      _db.execSQL("DELETE FROM `giff`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally closes the transaction even on failure; without
      // setTransactionSuccessful it is rolled back.
      super.endTransaction();
    }
  }

  @Override
  public VaultDao getVaultDao() {
    // Fast path with no lock once the DAO is built; the second check inside the lock stops two
    // threads that both saw null from creating two VaultDaoImpl instances.
    if (vaultDao != null) {
      return vaultDao;
    } else {
      synchronized(this) {
        if(vaultDao == null) {
          vaultDao = new VaultDaoImpl(this);
        }
        return vaultDao;
      }
    }
  }

  @Override
  public GiffDao getGiffDao() {
    // Same lazy, single-instance pattern as getVaultDao, here for GiffDaoImpl.
    if (giffDao != null) {
      return giffDao;
    } else {
      synchronized(this) {
        if(giffDao == null) {
          giffDao = new GiffDaoImpl(this);
        }
        return giffDao;
      }
    }
  }

  @Override
  public ThemeDao getThemeDao() {
    // Same lazy, single-instance pattern as getVaultDao, here for ThemeDaoImpl.
    if (themeDao != null) {
      return themeDao;
    } else {
      synchronized(this) {
        if(themeDao == null) {
          themeDao = new ThemeDaoImpl(this);
        }
        return themeDao;
      }
    }
  }
}
