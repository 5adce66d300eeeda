/*
 * Declares search history storage: an observable LiveData list, single-entry insert, and clearing
 * every entry.
 */
package com.ss.android.buzz.db;

import androidx.lifecycle.LiveData;

import com.ss.android.buzz.search.entity.BuzzSearchHistory;

import java.util.List;

public interface SearchHistoryDao {
    LiveData<List<BuzzSearchHistory>> getSearchHistory();

    void insertSearchHistory(BuzzSearchHistory bean);

    void deleteAllSearchHistory();
}
