/*
 * Handles a tap on a hot word: it sets the activity view model's queryData to the trends position,
 * stores the impression id in eventParams, passes the trimmed text to wordSelect as hot, and
 * reports the trend click.
 */
package com.ss.android.buzz.search.view

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.framework.statistic.event2.EventParams

internal class HotWordClickListener(
  private val data: BuzzHotWordsData,
  private val listView: BuzzSearchHintListView,
  private val eventParams: EventParams,
  private val wordSelect: (String, String) -> Unit
): View.OnClickListener {
  override fun onClick(view: View?) {
    listView.context?.getActivity()?.run {
      ViewModelProviders.of(this)[BuzzSearchViewModel::class.java].queryData.value = "pre_search_page_trends"
    }
    // A missing impression id is stored as 0.
    eventParams.putLong("rec_impr_id", data.impressionId ?: 0L)
    wordSelect(data.text.trim(), "hot")
    BuzzSearchHintListView.reportTrendsClick(listView, data.type, data.impressionId)
  }
}
