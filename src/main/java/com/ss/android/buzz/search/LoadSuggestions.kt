/*
 * Waits for the configured pause and then acts on searchType. Type 0 fetches word suggestions
 * through searchViewModel on the API dispatcher and shows them in multiTypeAdapter. Types 1, 2 and
 * 4 only post a SearchParams request. The sugSearchId returned by one fetch is kept in the view
 * model's searchTime and sent as the search id of the next fetch. A result is dropped when
 * searchRunning is set or the edit text no longer equals key.
 */
package com.ss.android.buzz.search

import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.model.SearchSuggestion
import com.ss.android.buzz.search.view.BuzzSearchInputView
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal suspend fun BuzzSearchFragment.loadSuggestions(key: String) {
  // The time is stamped before the delay, so it marks when this call began, not when the request
  // went out.
  startTime = System.currentTimeMillis()
  val time = BuzzModelConfig.buzzSugSearchTime.getValue().toLong()
  // wait for the configured pause in typing before querying
  delay(time)
  when (searchType) {
    0 -> {
      if (key.isEmpty() || searchRunning) {
        return
      }
      val suggestionList = ArrayList<SearchSuggestion>()
      activity ?: return
      val sugLastSearchId = searchViewModel?.searchTime ?: 0L
      val currentTab = searchViewModel?.suggestionData?.value ?: "general"
      // Reports whether the id sent last time matches the stored one, and only when both are
      // nonzero: for example, 5 and 5 send 1, while 5 and 7 send 0.
      if (lastInputTime != 0L && sugLastSearchId != 0L) {
        sendEvent(
          BuzzStatEvents.RdSugSearchIdIsCorrectEvent(
            "all",
            if (lastInputTime == sugLastSearchId) 1 else 0
          )
        )
      }

      // With no searchViewModel, no request is made and the result is null, so an empty list is
      // still shown.
      val sugBuzzResult = searchViewModel?.let {
        val sugSearchId = sugLastSearchId.toString()
        val currentTraceId = traceId
        val sugSearchFrom = fromSource
        val ugcChallengeSongId = arguments?.getLong("ugc_challenge_song_id")
        val ugcChallengeEffectIds = arguments?.getString("ugc_challenge_effect_ids")
        val pageId = this@loadSuggestions.pageId.toString()
        val pageType = this@loadSuggestions.pageType.toString()
        GlobalScope.async(ThreadPools.apiDispatcher) {
          it.fetchWordSearch(
            key,
            currentTab,
            sugSearchId,
            currentTraceId,
            sugSearchFrom,
            ugcChallengeSongId,
            ugcChallengeEffectIds,
            pageId,
            pageType
          ).await()
        }.await()
      }

      // The id just sent becomes lastInputTime, and the returned sugSearchId, or 0 when it is
      // absent, is stored for the next call.
      lastInputTime = sugLastSearchId
      searchViewModel?.searchTime = sugBuzzResult?.sugSearchId ?: 0L

      val cardIds = mutableListOf<Long>()
      sugBuzzResult?.sugs?.forEach {
        cardIds.add(it.id ?: 0L)
      }
      if (!sugBuzzResult?.sugs.isNullOrEmpty()) {
        sugBuzzResult?.sugs?.let { suggestionList.addAll(it) }
      }

      val et = view?.findViewById<BuzzSearchInputView>(R.id.search_input_view)?.getEditText()
      // drop the result if the input changed while it was loading
      if (et?.text.toString() != key || searchRunning) {
        return
      }
      setHintVisible(true)
      refreshTabFragments()
      eventParams.putInt("associate_cnt", inputVersion)
      eventParams.putString("impr_id", sugBuzzResult?.imprId, false)
      eventParams.putString("sug_search_id", sugBuzzResult?.sugSearchId?.toString(), false)
      eventParams.putString("helo_sug_position", getSugPosition(), false)
      multiTypeAdapter.setItems(suggestionList)
      multiTypeAdapter.notifyDataSetChanged()
    }
    1, 2, 4 -> {
      searchViewModel?.requestData?.value =
        SearchParams(key, true, "icon")
    }
  }
}
