/*
 * Analytics event whose tag marks trends being shown.
 */
package com.ss.android.buzz.search.view

import com.ss.android.framework.statistic.event.V3Event

class TrendsShowStat : V3Event() {
  override fun getTagName(): String {
    return "helo_trends_show"
  }
}
