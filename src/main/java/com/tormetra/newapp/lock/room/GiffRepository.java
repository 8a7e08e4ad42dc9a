/*
 * Wraps the database's giff DAO for callers. Construction fetches the DAO and starts one shared
 * observable list, and insertGiff writes on a background thread.
 */
package com.tormetra.newapp.lock.room;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GiffRepository {
  private final GiffDao giffDao;

  private LiveData<List<GiffEntity>> giffsLiveData;

  public GiffRepository(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    final VaultDatabase db;
    db = VaultDatabase.Companion.getDatabase(context);
    GiffDao dao;
    if (db != null) {
      dao = db.getGiffDao();
    } else {
      dao = null;
    }

    // If either the database or its DAO came back null, construction fails with a
    // NullPointerException.
    if (dao != null) {
      this.giffDao = dao;
      this.giffsLiveData = this.giffDao.observeAll();
    } else {
      Intrinsics.throwNpe();
      throw null;
    }
  }

  public final LiveData<List<GiffEntity>> getGiffs() {
    return giffsLiveData;
  }

  public final GiffDao getGiffDao() {
    return this.giffDao;
  }

  /**
   * Each call starts its own thread, so two quick inserts may commit in either order.
   */
  public final void insertGiff(final GiffEntity giff) {
    Intrinsics.checkParameterIsNotNull(giff, "giff");
    (new Thread((new Runnable() {
      @Override
      public final void run() {
        try {
          // Any exception during the insert is only logged, and the caller is never told it failed.
          getGiffDao().insert(giff);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }))).start();
  }
}
