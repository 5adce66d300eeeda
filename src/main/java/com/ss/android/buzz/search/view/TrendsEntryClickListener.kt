/*
 * On tap, opens the trends list route from the hint list's context, first writing the pre-search
 * trends position into the shared eventParams, where it stays for later uses of that object.
 */
package com.ss.android.buzz.search.view

import android.view.View
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams

internal class TrendsEntryClickListener(
  private val listView: BuzzSearchHintListView,
  private val eventParams: EventParams
) : View.OnClickListener {
  override fun onClick(view: View?) {
    eventParams.putString("enter_trends_list_position", "pre_search_page_trends", false)
    SmartRouter.buildRoute(listView.context, listView.schemaHotWords)
      .withEventHelper(eventParams)
      .open()
  }
}
