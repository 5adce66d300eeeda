/*
 * On tap, opens the trends list route from the view-more view's context. The event params are a
 * new EventParams built from the shared ones with trends, and this method writes the complete-list
 * position only into that new object, not into eventParams.
 */
package com.ss.android.buzz.search.view

import android.view.View
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.buzz.view.TrendsViewMoreView
import com.ss.android.framework.statistic.event2.EventParams

internal class TrendsViewMoreClickListener(
  private val viewMore: TrendsViewMoreView,
  private val listView: BuzzSearchHintListView,
  private val eventParams: EventParams
) : View.OnClickListener {
  override fun onClick(view: View?) {
    SmartRouter.buildRoute(viewMore.context, listView.schemaHotWords)
      .withEventHelper(
        eventParams.let {
          EventParams(eventParams, "trends").apply {
            putString("enter_trends_list_position", "pre_search_page_trends_complete", false)
          }
        }
      )
      .open()
  }
}
