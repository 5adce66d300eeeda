/*
 * Forwards every call to the StatusRepository singleton's getStatuses. Reads pass the caller's
 * number and consume with the middle flag false. Refresh sets that flag true.
 */
package com.ss.android.buzz.ug.status.service;

import androidx.lifecycle.LiveData;

import com.ss.android.buzz.ug.status.model.StatusDataInfo;
import com.ss.android.buzz.ug.status.repository.StatusRepository;

import java.util.List;

public final class StatusDataSourceImpl implements StatusDataSource {
    @Override
    public LiveData<List<StatusDataInfo>> getStatusData(int number, boolean consume) {
        return StatusRepository.INSTANCE.getStatuses(number, false, consume);
    }

    @Override
    public void refresh() {
        // Asks for all statuses with the middle flag true and consume false, and ignores the
        // returned LiveData.
        StatusRepository.INSTANCE.getStatuses(Integer.MAX_VALUE, true, false);
    }

}
