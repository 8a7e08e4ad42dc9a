/*
 * Gives callers one shared LiveData of all themes and a way to save a theme. Construction obtains
 * the database's theme DAO and starts the observable query once.
 */
package com.tormetra.newapp.lock.room;

import android.content.Context;

import androidx.lifecycle.LiveData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeRepository {
  private final ThemeDao themeDao;

  private LiveData<List<ThemeEntity>> themesLiveData;

  public ThemeRepository(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    final VaultDatabase db;
    db = VaultDatabase.Companion.getDatabase(context);
    ThemeDao dao;
    if (db != null) {
      dao = db.getThemeDao();
    } else {
      dao = null;
    }

    // A null database or DAO stops construction with a NullPointerException, so no repository
    // exists without a DAO.
    if (dao != null) {
      this.themeDao = dao;
      this.themesLiveData = this.themeDao.getAll();
    } else {
      Intrinsics.throwNpe();
      throw null;
    }
  }

  public final LiveData<List<ThemeEntity>> getThemes() {
    return themesLiveData;
  }

  public final ThemeDao getThemeDao() {
    return this.themeDao;
  }

  /**
   * Writes on a new background thread; errors are only logged.
   */
  public final void saveTheme(final ThemeEntity theme) {
    // This null check runs on the caller's thread before the new thread starts. Because each call
    // spawns its own thread, saves have no guaranteed order.
    Intrinsics.checkParameterIsNotNull(theme, "theme");
    (new Thread((new Runnable() {
      @Override
      public final void run() {
        try {
          getThemeDao().insert(theme);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    }))).start();
  }
}
