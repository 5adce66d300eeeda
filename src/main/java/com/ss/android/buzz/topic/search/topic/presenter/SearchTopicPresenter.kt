/*
 * Drives a topic-picker search screen. With an empty query it loads paged history groups, and as
 * the user types it fetches topic suggestions; clicking a topic returns the updated selection to
 * the calling activity. showSearchItem and searchTopics each launch a coroutine on the fast main
 * dispatcher and publish results through the inherited searchState. The inherited keyword, view
 * and eventParamHelper are shared with the base class. bindPresenter must run first so that view
 * and the shared BuzzSearchViewModel exist.
 */
package com.ss.android.buzz.topic.search.topic.presenter

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.search.SearchContract.SearchState
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.model.HistoryGroup
import com.ss.android.buzz.search.model.TopicSuggestion
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel
import com.ss.android.buzz.topic.SearchRepository
import com.ss.android.buzz.topic.search.topic.SearchTopicBaseView
import com.ss.android.buzz.topic.search.topic.SearchTopicPagedView
import com.ss.android.buzz.topic.search.topic.SearchTopicView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchTopicPresenter : SearchTopicPresenter2(), SearchTopicView {
    private var historyKeyword: String? = null
    private var viewModel: BuzzSearchViewModel? = null
    /**
     * Current selection supplied by showTopicList. isTopicSelected and both click handlers match
     * against it by id; the click handlers toggle a copy, so this list is left unchanged.
     */
    private var topics: List<BuzzTopic> = listOf()
    private val repos = SearchRepository()
    override fun showTopicList(list: List<BuzzTopic>) {
        topics = list
    }

    override fun showSearchItem(sugWord: SearchParams) {
        val query = sugWord.keyword
        keyword = query
        // A blank query republishes the cached history instead of fetching suggestions. The third
        // SearchState flag is false for history and true for suggestions.
        if (query.isBlank()) {
            searchState.value = SearchState(history, historyHasMore, false)
            return
        }

        GlobalScope.launch(view.ctx.getActivity().coroutineContextOf() + ThreadPools.fastMainDispatcher) {
            val finalSugSearchId = viewModel?.searchTime ?: 0L
            val ext = mutableListOf<Any?>()
            // Only when both the previous and the current suggestion search ids are nonzero does
            // it report whether they match (1) or differ (0).
            if (lastSugSearchId != 0L && finalSugSearchId != 0L) {
                sendEvent(BuzzStatEvents.RdSugSearchIdIsCorrectEvent("ugc_topic", if (lastSugSearchId == finalSugSearchId) 1 else 0))
            }

            val sugSearchId = finalSugSearchId.toString()
            val songId = viewModel?.searchBar?.songId
            val effectIds = viewModel?.searchBar?.effectIds
            val rsp = repos.fetchSugWords(
                query,
                songId,
                effectIds,
                "post",
                searchTab,
                sugSearchId
            ).await()
            if (rsp == null) {
                return@launch
            }

            // Keeps only TopicSuggestion entries with non-null data. A null sugs list becomes an
            // empty list.
            sugs = (rsp.sugs?.filter { it is TopicSuggestion && it.data != null }
                ?.mapNotNull {
                    ext.add(it.id)
                    it as TopicSuggestion
                }?.toMutableList() ?: mutableListOf())
            // A response for an older query can arrive after the user has typed more. Only a
            // response whose query still equals keyword updates searchTime, the logging params and
            // the state. sugs is overwritten in either case.
            if (query == keyword) {
                viewModel?.searchTime = rsp.sugSearchId ?: 0L
                lastSugSearchId = finalSugSearchId
                eventParamHelper.putString("impr_id", rsp.imprId, false)
                eventParamHelper.putString("sug_search_id", rsp.sugSearchId.toString(), false)
                searchState.value = SearchState(sugs, false, true)
            }
        }
    }

    override fun searchTopics(
        sugSearchFrom: String,
        searchTab: String,
        offset: Int,
        count: Int,
        songId: Long?,
        effectIds: String?,
        isLoadMore: Boolean
    ) {
        historyKeyword = sugSearchFrom
        this.searchTab = searchTab
        this.songId = songId
        this.effectIds = effectIds
        if (!isLoadMore) {
            view.loadNextPage()
        }

        CoroutineScope(view.ctx.getActivity().coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
            // The page size is always 10, whatever count is passed in
            val rsp = repos.fetchTopicHistory(
                sugSearchFrom,
                searchTab,
                offset,
                10,
                songId,
                effectIds
            ).await()
            if (rsp.error != null) {
                view.onError(rsp.error, true)
            } else {
                // Load-more merges only the last returned group's data onto the last stored group,
                // so stored [a, b] plus returned [c] becomes [a, b, c]; any other returned groups
                // are ignored.
                if (isLoadMore) {
                    rsp.history?.lastOrNull()?.data?.let {
                        history.lastOrNull()?.apply { data = data.orEmpty() + it }
                    }
                } else {
                    // A fresh load replaces history and skips groups whose data is null or empty.
                    history.clear()
                    rsp.history?.let {
                        it.forEach {
                            if (it.data.isNullOrEmpty() == false) {
                                history.add(it)
                            }
                        }
                    }
                }
                // A missing hasMore or offset falls back to false or 0. Offset 0 makes the next
                // showLoading a fresh load rather than an append.
                historyHasMore = rsp.hasMore ?: false
                historyOffset = rsp.offset ?: 0
                searchState.value = SearchState(history, historyHasMore, false)
            }
            // The view refreshes after both success and error.
            view.refresh()
        }
    }

    private var historyHasMore: Boolean = false
    private var historyOffset: Int = 0
    private var songId: Long? = null
    private var effectIds: String? = null
    private var lastSugSearchId: Long = 0
    private var searchTab: String = "forum"
    private var sugs: List<TopicSuggestion> = mutableListOf()
    private var history: MutableList<HistoryGroup> = mutableListOf()

    override fun showLoading() {
        // Continues paging from the stored offset, and counts as load-more only when that offset
        // is nonzero: offset 20 appends, offset 0 reloads.
        searchTopics(historyKeyword ?: "", searchTab, historyOffset, 10, songId, effectIds, historyOffset != 0)
    }

    override val fromSearch: String
        get() = "ugc_search"

    override fun hideKeyboard() {
        // Reloads history from offset 0, which replaces any groups already shown.
        searchTopics(historyKeyword ?: "", searchTab, 0, 10, songId, effectIds, false)
    }

    override fun showSearchHistory(it: TopicSuggestion) {
        // Logs the suggestion impression. word_id falls back to 0 when data is null, and
        // associate_cnt comes from the view model's page data, falling back to 0.
        eventParamHelper.putLong("word_id", it.data?.id ?: 0)
        eventParamHelper.putString("raw_query", keyword, false)
        eventParamHelper.putInt("associate_cnt", viewModel?.pageData?.value ?: 0)
        EventReporter.report(BuzzStatEvents.SugShowEvent(eventParamHelper))
    }

    override fun showSearchError(item: TopicSuggestion) {
        // The click event is logged only for a non-blank keyword. A suggestion with null data then
        // returns without changing the selection.
        if (keyword.isNullOrBlank() == false) {
            eventParamHelper.putLong("word_id", item.data?.id ?: 0)
            eventParamHelper.putString("raw_query", keyword, false)
            eventParamHelper.putInt("associate_cnt", viewModel?.pageData?.value ?: 0)
            EventReporter.report(BuzzStatEvents.SugClickEvent(eventParamHelper))
        }
        val topic = item.data ?: return
        val topics = this.topics.toMutableList()
        // Toggles by id: a topic already selected is removed, otherwise it is appended. The result
        // carries the whole updated selection, not just the clicked topic.
        val find = topics.find { it.id == topic.id }
        if (find != null) {
            topics.remove(find)
        } else {
            topics.add(topic)
        }
        val intent = Intent()
        intent.putExtra("selected_topics", topics.toTypedArray())
        // When getActivity() returns null, no result is set and nothing is finished.
        view.ctx.getActivity()?.setResult(Activity.RESULT_OK, intent)
        view.ctx.getActivity()?.finish()
    }

    override fun isTopicSelected(topic: BuzzTopic): Boolean {
        return topics.find { it.id == topic.id } != null
    }

    override fun onTopicClicked(it: BuzzTopic) {
        val topic = it
        // A null trace id is reported as an empty string.
        val traceId = TraceIdManager.currentTraceId()
        EventReporter.report(BuzzStatEvents.UgcSearchClickEvent(
            null,
            topic.id,
            "topic",
            searchId,
            traceId ?: ""
        ))
        val topics = this.topics.toMutableList()
        val find = topics.find { topic.id == it.id }
        if (find != null) {
            topics.remove(find)
        } else {
            topics.add(topic)
        }
        val intent = Intent()
        intent.putExtra("selected_topics", topics.toTypedArray())
        view.ctx.getActivity()?.setResult(Activity.RESULT_OK, intent)
        view.ctx.getActivity()?.finish()
    }

    override fun bindPresenter(
        view: SearchTopicPagedView<out SearchTopicBaseView>,
        eventParamHelper: EventParams
    ) {
        super.bindPresenter(view, eventParamHelper)
        // viewModel is set only for a FragmentActivity. Otherwise it stays null, so searchTime
        // reads as 0 and the song and effect ids sent with suggestion requests are null.
        view.ctx.getActivity().let {
            if (it is FragmentActivity) {
                viewModel = ViewModelProviders.of(it).get(BuzzSearchViewModel::class.java)
            }
        }
    }
}
