/*
 * Contract for storing a theme and observing every stored theme.
 */
package com.tormetra.newapp.lock.room;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface ThemeDao {
    void insert(ThemeEntity theme);

    LiveData<List<ThemeEntity>> getAll();
}
