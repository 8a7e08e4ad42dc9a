/*
 * Exposes the downloaded GIF entries as LiveData, fetched once from a GiffRepository when the view
 * model is built; every getGiffs call returns that same object, so all observers share one stream.
 */
package com.tormetra.newapp.lock.ui.download;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tormetra.newapp.lock.room.GiffEntity;
import com.tormetra.newapp.lock.room.GiffRepository;

import java.util.List;

/**
 * The downloaded GIF themes.
 */
public class GiffDownloadViewModel extends AndroidViewModel {
    private final LiveData<List<GiffEntity>> giffs;

    public GiffDownloadViewModel(Application application) {
        super(application);
        giffs = new GiffRepository(application).getGiffs();
    }

    public LiveData<List<GiffEntity>> getGiffs() {
        return giffs;
    }
}
