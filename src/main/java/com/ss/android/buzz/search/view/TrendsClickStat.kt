/*
 * Analytics event sent by reportTrendsClick when a trend is tapped.
 */
package com.ss.android.buzz.search.view

import com.ss.android.framework.statistic.event.V3Event

class TrendsClickStat : V3Event() {
  override fun getTagName(): String {
    return "helo_trends_click"
  }
}
