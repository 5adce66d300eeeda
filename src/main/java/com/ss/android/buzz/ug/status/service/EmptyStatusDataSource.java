package com.ss.android.buzz.ug.status.service;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ss.android.buzz.ug.status.model.StatusDataInfo;

import java.util.List;

/**
 * Loads nothing: each getStatusData call builds a new MutableLiveData, and refresh does nothing.
 */
public final class EmptyStatusDataSource implements StatusDataSource {
    @Override
    public LiveData<List<StatusDataInfo>> getStatusData(int number, boolean consume) {
        return new MutableLiveData<>();
    }

    @Override
    public void refresh() {

    }
}
