/*
 * Handles a tap on a trend row by its type: type 1 searches the trimmed text through wordSelect as
 * hot, while type 2 with a non-empty link opens that link through SchemaRouter with eventParams.
 * Any other type, or type 2 without a link, does nothing but the click report, which is sent in
 * every case.
 */
package com.ss.android.buzz.search.view

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.view.TrendsListView
import com.ss.android.framework.statistic.event2.EventParams

internal class TrendsItemClickListener(
  private val trendsView: TrendsListView,
  private val listView: BuzzSearchHintListView,
  private val normalTypeface: Typeface?,
  private val boldTypeface: Typeface?,
  private val data: BuzzHotWordsData,
  private val rank: Int,
  private val wordSelect: (String, String) -> Unit,
  private val eventParams: EventParams
) : View.OnClickListener {
  override fun onClick(view: View?) {
    if (data.type == 1) {
      wordSelect(data.text.trim(), "hot")
    } else if (data.type == 2 && !TextUtils.isEmpty(data.link)) {
      data.link?.let { link ->
        SchemaRouter.INSTANCE.openUrl(trendsView.context, link, null, eventHelper = eventParams)
      }
    }

    BuzzSearchHintListView.reportTrendsClick(listView, data.type, data.impressionId)
  }
}
