/*
 * Stores the keyword with the current time in milliseconds through the SearchHistoryDao found in
 * ServiceRegistry, but only when searchType is 0. Any Exception from the lookup or the insert is
 * swallowed.
 */
package com.ss.android.buzz.search

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.db.SearchHistoryDao
import com.ss.android.buzz.search.entity.BuzzSearchHistory

internal fun BuzzSearchFragment.saveSearchHistory(keyword: String) {
  if (searchType == 0) {
    try {
      ServiceRegistry
        .getFirst(SearchHistoryDao::class.java)
        .insertSearchHistory(
          BuzzSearchHistory(
            keyword,
            System.currentTimeMillis()
          )
        )
    } catch (e: Exception) {
      // saving the history is best effort
    }
  }
}
