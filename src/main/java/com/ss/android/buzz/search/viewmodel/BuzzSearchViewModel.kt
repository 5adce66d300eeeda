/*
 * Holds search screen state in LiveData fields and hands several of them to SearchViewModelSource
 * under other names, such as queryData as the keyword and queryText as the hint. It also queues
 * statistics events per tab and loads topic and hot-word data. Each loader launches a GlobalScope
 * coroutine that starts an inner coroutine on the background dispatcher, where the repository
 * fetches, saves and calls back with fresh data, while the outer one reads a stored copy at the
 * same time. Loaders use postValue because they run off the main thread, while reportEvent assigns
 * value directly, so it must be called on the main thread.
 */
package com.ss.android.buzz.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.search.SearchViewModelSource
import com.ss.android.buzz.search.entity.BuzzSearchBarWord
import com.ss.android.buzz.search.entity.SearchKeyword
import com.ss.android.buzz.search.entity.SearchParams
import com.ss.android.buzz.search.entity.SongEffectParams
import com.ss.android.buzz.search.model.SearchResponseBase
import com.ss.android.buzz.search.repository.SearchRepository
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BuzzSearchViewModel : ViewModel(), SearchViewModelSource {
    var searchTime = 0L
    var searchBar: SongEffectParams? = null
    var searchBarWords: ArrayList<BuzzSearchBarWord>? = null
    var wordCount = 0
    var requestData = MutableLiveData<SearchParams>()
    val pageData = MutableLiveData<Int>()
    var queryData = MutableLiveData<String>()
    val loadingData = MutableLiveData<Boolean>()
    val moreData = MutableLiveData<Boolean>()
    var errorData = MutableLiveData<Boolean>()
    var suggestionData = MutableLiveData<String>()

    var allEvents = MutableLiveData<ArrayList<V3Event>>()
    val topicEvents = MutableLiveData<ArrayList<V3Event>>()
    val userEvents = MutableLiveData<ArrayList<V3Event>>()
    val trackEvents = MutableLiveData<ArrayList<V3Event>>()

    var visibleData = MutableLiveData<Boolean>()

    /**
     * Refers to SearchRepository itself rather than creating an instance, so every view model
     * shares the same repository.
     */
    val repository = SearchRepository
    val hotWordsData = MutableLiveData<List<BuzzHotWordsData>?>()
    val hotWordsV2Data = MutableLiveData<BuzzHotWordsDataV2?>()
    val topicData = MutableLiveData<SearchResponseBase>()

    var selectedWord = MutableLiveData<BuzzSearchBarWord?>()
    val searchParamsData = MutableLiveData<SearchParams>()
    var queryText = MutableLiveData<String>()
    val resultData = MutableLiveData<SearchKeyword>()

    /**
     * These getters return the mutable fields themselves, so callers can both observe and set
     * them.
     */
    override fun getStatistics(): MutableLiveData<ArrayList<V3Event>> {
        return allEvents
    }

    override fun getKeyword(): MutableLiveData<String> {
        return queryData
    }

    override fun isLoading(): MutableLiveData<Boolean> {
        return visibleData
    }

    override fun getResults(): MutableLiveData<SearchParams> {
        return requestData
    }

    override fun getHint(): MutableLiveData<String> {
        return queryText
    }

    override fun getResultState(): MutableLiveData<SearchKeyword> {
        return resultData
    }

    // A new search event replaces the pending ones when a search event is already queued.
    private fun addEvent(events: ArrayList<V3Event>, event: V3Event) {
        // The list is cleared only when both the incoming event and at least one queued event are
        // SearchEvents: with queue [search A, B], a new search event C leaves [C], while a
        // non-search event D gives [A, B, D].
        val isSearchEvent = events.any { it is BuzzStatEvents.SearchEvent && event is BuzzStatEvents.SearchEvent }
        if (isSearchEvent) {
            events.clear()
        }
        events.add(event)
    }

    override fun reportEvent(event: V3Event, type: String) {
        when (type) {
            "all" -> {
                // Before the first report the value is null, so a new list is built; assigning the
                // same list back still notifies observers. No branch writes trackEvents, and a
                // type other than "all", "topic" or "user" is dropped.
                val events = allEvents.value ?: ArrayList()
                addEvent(events, event)
                allEvents.value = events
            }
            "topic" -> {
                val events = topicEvents.value ?: ArrayList()
                addEvent(events, event)
                topicEvents.value = events
            }
            "user" -> {
                val events = userEvents.value ?: ArrayList()
                addEvent(events, event)
                userEvents.value = events
            }
        }
    }

    /**
     * Returns a Deferred that the caller awaits; because it runs in GlobalScope, it is not
     * cancelled when the view model is cleared.
     */
    fun fetchWordSearch(
        word: String,
        type: String?,
        sugSearchId: String,
        traceId: String,
        sugSearchFrom: String,
        songId: Long?,
        effectIds: String?,
        pageId: String?,
        pageType: String?
    ) = GlobalScope.async {
        repository.cache.searchTopics(
            word,
            type,
            sugSearchId,
            traceId,
            sugSearchFrom,
            songId,
            effectIds,
            pageId,
            pageType
        )
    }

    // Cached data is posted at once, fresh data arrives through the callback.
    fun loadTopicData(traceId: String, pageId: String, pageType: String) {
        GlobalScope.launch {
            // This inner launch does not suspend the outer coroutine, so the stored read below
            // runs alongside the network call. Whichever postValue happens last is the value
            // observers keep.
            GlobalScope.launch(ThreadPools.backgroundDispatcher) {
                repository.searchUsersAndSave(traceId, pageId, pageType) {
                    topicData.postValue(it)
                }
            }
            // A null result posts nothing, so observers then see only the callback's value.
            val cacheData: SearchResponseBase? = repository.cache.searchUsers(traceId, pageId, pageType)
            cacheData?.apply {
                topicData.postValue(this)
            }
        }
    }

    fun loadHotWords(traceId: String) {
        GlobalScope.launch {
            GlobalScope.launch(ThreadPools.backgroundDispatcher) {
                repository.loadHotWordsAndSave(traceId) {
                    hotWordsData.postValue(it)
                }
            }
            // The result of repository.api.getHotWords is posted only when it is non-null, racing
            // the callback above as in loadTopicData.
            val cache = repository.api.getHotWords()
            cache?.apply {
                hotWordsData.postValue(this)
            }
        }
    }

    fun loadHotWordsV2(traceId: String) {
        GlobalScope.launch {
            GlobalScope.launch(ThreadPools.backgroundDispatcher) {
                repository.loadHotWordsV2AndSave(traceId) {
                    hotWordsV2Data.postValue(it)
                }
            }
            // Same pattern as loadHotWords, but for the V2 payload posted to hotWordsV2Data.
            val cache = repository.api.getHotWordsV2()
            cache?.apply {
                hotWordsV2Data.postValue(this)
            }
        }
    }
}
