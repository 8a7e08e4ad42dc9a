/*
 * Implements VaultDao against Room for the `vault` table, whose columns are id, file_des_1,
 * file_des_2, type and extension. The constructor builds two statement adapters, one that writes a
 * single row and one that deletes it. insert and delete run these adapters inside a transaction.
 * getAll and search return LiveData backed by ComputableLiveData, which runs the query on the
 * database's query executor and runs it again whenever Room's invalidation tracker reports a
 * change to `vault`. getAllSync does the same full-table read on the caller's thread, and every
 * read maps cursor rows to VaultEntity through the same five named columns.
 */
package com.tormetra.newapp.lock.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class VaultDaoImpl implements VaultDao {
    private final androidx.room.EntityDeletionOrUpdateAdapter<VaultEntity> __deletionAdapterOfVaultEntity;
    private final androidx.room.EntityInsertionAdapter<VaultEntity> __insertionAdapterOfVaultEntity;
    /**
     * Shared by both adapters and all queries; it supplies the transactions, the query executor
     * and the invalidation tracker.
     */
    private final androidx.room.RoomDatabase __roomDatabase;

    public VaultDaoImpl(androidx.room.RoomDatabase database) {
        this.__roomDatabase = database;
        this.__insertionAdapterOfVaultEntity = new androidx.room.EntityInsertionAdapter<VaultEntity>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, VaultEntity vaultEntity) {
                // Bind positions 1 to 5 follow the column order in createQuery, and a null string
                // field is bound as SQL NULL rather than failing.
                statement.bindLong(1, vaultEntity.getId());
                if (vaultEntity.getFile1() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, vaultEntity.getFile1());
                }
                if (vaultEntity.getFile2() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, vaultEntity.getFile2());
                }
                if (vaultEntity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, vaultEntity.getType());
                }
                if (vaultEntity.getExtension() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, vaultEntity.getExtension());
                }
            }

            // an id of 0 becomes NULL so that SQLite assigns a new id
            @Override
            public String createQuery() {
                // With OR IGNORE, a constraint conflict such as a row with the same id already
                // present skips the insert silently instead of throwing.
                return "INSERT OR IGNORE INTO `vault`(`id`,`file_des_1`,`file_des_2`,`type`,`extension`) VALUES (nullif(?, 0),?,?,?,?)";
            }
        };
        // Binds only the id, so delete removes whichever row has that id regardless of the
        // entity's other fields; an id with no row deletes nothing.
        this.__deletionAdapterOfVaultEntity = new androidx.room.EntityDeletionOrUpdateAdapter<VaultEntity>(database) {
            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement statement, VaultEntity vaultEntity) {
                statement.bindLong(1, vaultEntity.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `vault` WHERE `id` = ?";
            }
        };
    }

    @Override
    public LiveData<List<VaultEntity>> getAll() {
        // Acquired once per LiveData and reused by every recompute; it is released only in
        // finalize, when this ComputableLiveData is garbage collected.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM vault", 0);
        return new androidx.lifecycle.ComputableLiveData<List<VaultEntity>>(this.__roomDatabase.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<VaultEntity> compute() {
                // The observer is created on the first compute and kept in a field, because
                // addWeakObserver holds it only weakly and it would otherwise be collected and
                // stop delivering invalidations.
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("vault", new String[0]) {
                        @Override
                        public void onInvalidated(Set<String> set) {
                            // Marks the data stale so compute runs again on the executor and the
                            // LiveData gets the fresh list; an insert or delete through this DAO
                            // sets this off.
                            invalidate();
                        }
                    };
                    VaultDaoImpl.this.__roomDatabase.getInvalidationTracker().addWeakObserver(this._observer);
                }
                Cursor cursor = VaultDaoImpl.this.__roomDatabase.query(statement);
                try {
                    // Columns are looked up by name once per query, and a missing column throws
                    // before any row is read.
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("file_des_1");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("file_des_2");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("type");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("extension");
                    // Sized to the row count; an empty table yields an empty list, never null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // getString returns null for a NULL column, which fails VaultEntity's
                        // non-null checks, so a row with a NULL text column makes the whole read
                        // fail.
                        arrayList.add(new VaultEntity(cursor.getInt(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        }.getLiveData();
    }

    @Override
    public void delete(VaultEntity vaultEntity) {
        // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // delete back; the exception still reaches the caller.
        this.__roomDatabase.beginTransaction();
        try {
            this.__deletionAdapterOfVaultEntity.handle(vaultEntity);
            this.__roomDatabase.setTransactionSuccessful();
        } finally {
            this.__roomDatabase.endTransaction();
        }
    }

    @Override
    public void insert(VaultEntity vaultEntity) {
        this.__roomDatabase.beginTransaction();
        try {
            // Runs inside its own transaction just as delete does; a conflict ignored by OR IGNORE
            // still commits.
            this.__insertionAdapterOfVaultEntity.insert(vaultEntity);
            this.__roomDatabase.setTransactionSuccessful();
        } finally {
            this.__roomDatabase.endTransaction();
        }
    }

    @Override
    public LiveData<List<VaultEntity>> search(String type) {
        // LIKE gets the raw argument with no wildcards added, so search("image") matches a type
        // equal to image, ignoring ASCII case, while a % or _ in the argument acts as a wildcard.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM vault WHERE type LIKE ?", 1);
        if (type == null) {
            // A null argument binds NULL, and LIKE against NULL matches no row, so the list is
            // empty.
            statement.bindNull(1);
        } else {
            statement.bindString(1, type);
        }
        return new androidx.lifecycle.ComputableLiveData<List<VaultEntity>>(this.__roomDatabase.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<VaultEntity> compute() {
                if (this._observer == null) {
                    this._observer = new InvalidationTracker.Observer("vault", new String[0]) {
                        @Override
                        public void onInvalidated(Set<String> set) {
                            invalidate();
                        }
                    };
                    VaultDaoImpl.this.__roomDatabase.getInvalidationTracker().addWeakObserver(this._observer);
                }
                Cursor cursor = VaultDaoImpl.this.__roomDatabase.query(statement);
                try {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
                    int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("file_des_1");
                    int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("file_des_2");
                    int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("type");
                    int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("extension");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(new VaultEntity(cursor.getInt(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow5)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        }.getLiveData();
    }

    @Override
    public List<VaultEntity> getAllSync() {
        // Blocks the calling thread; unlike in the LiveData queries, the statement is released in
        // finally right after the cursor closes.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM vault", 0);
        Cursor cursor = this.__roomDatabase.query(statement);
        try {
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("file_des_1");
            int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("file_des_2");
            int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("type");
            int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("extension");
            ArrayList<VaultEntity> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new VaultEntity(cursor.getInt(columnIndexOrThrow), cursor.getString(columnIndexOrThrow2), cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow4), cursor.getString(columnIndexOrThrow5)));
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
