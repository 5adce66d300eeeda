/*
 * Forwards each search-history call unchanged to BuzzDb's searchHistoryDao, fetching the singleton
 * anew each time, so the returned LiveData comes straight from that dao.
 */
package com.ss.android.buzz.db

import androidx.lifecycle.LiveData
import com.ss.android.buzz.search.entity.BuzzSearchHistory

class SearchKeywordDbAccess : SearchHistoryDao {
    override fun deleteAllSearchHistory() {
        BuzzDb.getInstance().searchHistoryDao().deleteAllSearchHistory()
    }

    override fun getSearchHistory(): LiveData<List<BuzzSearchHistory>> {
        return BuzzDb.getInstance().searchHistoryDao().getSearchHistory()
    }

    override fun insertSearchHistory(keyword: BuzzSearchHistory) {
        BuzzDb.getInstance().searchHistoryDao().insertSearchHistory(keyword)
    }
}
