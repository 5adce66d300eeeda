/*
 * Abstracts status loading as a LiveData list plus a refresh trigger. The nested defaults helper
 * lets a caller omit arguments by bitmask before it forwards to getStatusData.
 */
package com.ss.android.buzz.ug.status.service;

import androidx.lifecycle.LiveData;

import com.ss.android.buzz.ug.status.model.StatusDataInfo;

import java.util.List;

public interface StatusDataSource {

    final class StatusDataSourceDefaults {
        /**
         * Calls getStatusData, using defaults for the arguments whose bit is set in mask.
         */
        public static LiveData getStatusData$default(
            StatusDataSource statusDataSource, int number, boolean consume, int mask, Object marker)
        {
            // Bit 1 replaces number and bit 2 replaces consume. For example, mask 3 calls
            // getStatusData(Integer.MAX_VALUE, false), and mask 0 passes both arguments through.
            if ((mask & 1) != 0) {
                number = Integer.MAX_VALUE;
            }
            if ((mask & 2) != 0) {
                consume = false;
            }
            return statusDataSource.getStatusData(number, consume);
        }
    }

    LiveData<List<StatusDataInfo>> getStatusData(int number, boolean consume);

    void refresh();
}
