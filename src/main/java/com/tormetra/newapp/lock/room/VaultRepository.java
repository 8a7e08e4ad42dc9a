/*
 * Chooses, once at construction, which vault rows the app observes, based on FileNames.fileType,
 * and exposes them as LiveData from the DAO. Writes go through insertAsync and deleteAsync, and
 * each call starts its own thread. Two calls therefore run in no fixed order, and their results
 * arrive only as LiveData updates.
 */
package com.tormetra.newapp.lock.room;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.tormetra.newapp.lock.utils.FileNames;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VaultRepository {
    private final VaultDao dao;
    private LiveData<List<VaultEntity>> vaults;

    public VaultRepository(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        VaultDatabase database = VaultDatabase.Companion.getDatabase(context);
        VaultDao vaultDao = database != null ? database.getVaultDao() : null;
        if (vaultDao != null) {
            this.dao = vaultDao;
            // fileType is read only here, and it must be non-null. Changing it later leaves vaults
            // unchanged until a new repository is built. image and video select a filtered search,
            // and any other value selects the whole table.
            if (FileNames.fileType.equals("image")) {
                this.vaults = this.dao.search("image");
                return;
            } else if (FileNames.fileType.equals("video")) {
                this.vaults = this.dao.search("video");
                return;
            } else {
                this.vaults = this.dao.getAll();
                return;
            }
        }
        // Reached when the database or its DAO is null; the constructor then throws instead of
        // leaving dao unset.
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Runs on a new thread; an exception is only logged. Callers see the result only through the
     * LiveData.
     */
    public final void deleteAsync(final VaultEntity vaultentity) {
        Intrinsics.checkParameterIsNotNull(vaultentity, "vaultentity");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    VaultRepository.this.getDao().delete(vaultentity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the same LiveData on every call, and that LiveData refreshes itself when rows
     * change.
     */
    public final LiveData<List<VaultEntity>> getVaults() {
        return this.vaults;
    }

    /**
     * Only checks the argument and hands off to insertAsync, so the insert is asynchronous and its
     * failures are only logged.
     */
    public final void insert(final VaultEntity vaultentity) {
        Intrinsics.checkParameterIsNotNull(vaultentity, "vaultentity");
        insertAsync(vaultentity);
    }

    public final VaultDao getDao() {
        return this.dao;
    }

    /**
     * Each call starts a fresh thread, and a failure such as a DAO exception is only printed.
     */
    public final void insertAsync(final VaultEntity vaultentity) {
        Intrinsics.checkParameterIsNotNull(vaultentity, "vaultentity");
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    VaultRepository.this.getDao().insert(vaultentity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
