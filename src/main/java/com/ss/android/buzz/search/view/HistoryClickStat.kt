/*
 * Analytics event tagged for a tap on a search history chip.
 */
package com.ss.android.buzz.search.view

import com.ss.android.framework.statistic.event.V3Event

class HistoryClickStat : V3Event() {
  override fun getTagName(): String {
    return "search_history_click"
  }
}
