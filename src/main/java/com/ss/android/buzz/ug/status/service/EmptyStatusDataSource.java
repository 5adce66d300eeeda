package com.ss.android.buzz.ug.status.service;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;

import com.ss.android.buzz.ug.status.model.StatusDataInfo;

import java.util.List;

/**
 * Loads nothing: each getStatusData call builds a new p, and refresh does nothing.
 */
public final class EmptyStatusDataSource implements StatusDataSource {
    @Override
    public LiveData<List<StatusDataInfo>> getStatusData(int number, boolean consume) {
        return new p<>();
    }

    @Override
    public void refresh() {

    }
}
