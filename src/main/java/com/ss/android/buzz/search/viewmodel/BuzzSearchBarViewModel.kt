/*
 * Rotates two lists of words for the search bar, the feed bar list and the search bar list, and
 * publishes one word at a time through two LiveData holders. showPrevious clears both indices,
 * makes fresh LiveData and loads the word map from SearchRepository.cache on the api dispatcher.
 * It then switches to the main dispatcher to publish the first search word, and also the feed word
 * when the feed list holds exactly one. After that, showNext and startAutoScroll step the feed and
 * search rotations. Indices wrap to 0 at the list size, and feed steps are limited to one per
 * second by a main-thread Handler.
 */
package com.ss.android.buzz.search.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.search.SearchBarController
import com.ss.android.buzz.search.entity.BuzzSearchBarWord
import com.ss.android.buzz.search.repository.SearchRepository
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BuzzSearchBarViewModel : ViewModel(), SearchBarController {
    /**
     * Filled from the cached map keys "search_bar" and "feed_bar"; both stay null until
     * showPrevious finishes loading.
     */
    private var searchBarWords: ArrayList<BuzzSearchBarWord>? = null
    private var feedBarWords: ArrayList<BuzzSearchBarWord>? = null

    /**
     * Both stay null until showPrevious creates them, so the setValue calls below are skipped
     * before then.
     */
    private var feedWordsLiveData: MutableLiveData<BuzzSearchBarWord>? = null
    private var searchWordsLiveData: MutableLiveData<BuzzSearchBarWord>? = null

    /**
     * Next position to publish in each list; the post-increment below moves them after each
     * publish.
     */
    private var feedIndex = 0
    private var searchIndex = 0

    private var handler: Handler? = null

    override fun getCurrentWord(): MutableLiveData<BuzzSearchBarWord>? {
        return feedWordsLiveData
    }

    override fun getNextWord(): MutableLiveData<BuzzSearchBarWord>? {
        return searchWordsLiveData
    }

    override fun getCurrentIndex(): Int {
        return feedIndex
    }

    override fun getWordCount(): Int {
        return searchIndex
    }

    override fun getWordList(): ArrayList<BuzzSearchBarWord>? {
        return searchBarWords
    }

    override fun getHotWordList(): ArrayList<BuzzSearchBarWord>? {
        return feedBarWords
    }

    override fun showNext() {
        // A single feed word was already published during loading, so stepping would only publish
        // it again.
        if (feedBarWords?.size == 1) {
            return
        }
        showNextFeedWord()
    }

    override fun startAutoScroll() {
        // The load always publishes the first search word, so with one word there is nothing to
        // rotate to.
        if (searchBarWords?.size == 1) {
            return
        }
        showNextSearchWord()
    }

    /**
     * Created lazily on first use and reused for every one-second reset.
     */
    private fun getMainHandler(): Handler? {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler
    }

    override fun showPrevious() {
        feedWordsLiveData = MutableLiveData()
        searchWordsLiveData = MutableLiveData()
        feedIndex = 0
        searchIndex = 0
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            val wordMap = SearchRepository.cache.getSearchBarWords()
            if (wordMap != null) {
                feedBarWords = wordMap["feed_bar"]
                searchBarWords = wordMap["search_bar"]
                // The lists are assigned on the api dispatcher, but LiveData.setValue must run on
                // the main thread.
                withContext(ThreadPools.fastMainDispatcher) {
                    if (feedBarWords?.size == 1) {
                        showNextFeedWord()
                    }
                    showNextSearchWord()
                }
            }
        }
    }

    fun showNextSearchWord() {
        // Compared with the full list size, so with 3 words the index runs 0, 1, 2 and then resets
        // to 0.
        if (searchIndex >= searchBarWords?.size ?: 0) {
            searchIndex = 0
        }
        if (!searchBarWords.isNullOrEmpty()) {
            // Words with blank text are dropped on every call; getOrNull gives null past the end,
            // so nothing is published then.
            searchBarWords?.filter { !it.text.isNullOrBlank() }?.getOrNull(searchIndex++)?.let {
                searchWordsLiveData?.setValue(it)
            }
        }
    }

    /**
     * Set to false for 1000 ms after each feed publish; showNextFeedWord returns early until the
     * Handler sets it back.
     */
    private var feedCanAdvance = true

    fun showNextFeedWord() {
        if (!feedCanAdvance) {
            return
        }
        if (feedIndex >= feedBarWords?.size ?: 0) {
            feedIndex = 0
        }
        if (!feedBarWords.isNullOrEmpty()) {
            feedBarWords?.filter { !it.text.isNullOrBlank() }?.getOrNull(feedIndex++)?.let {
                feedCanAdvance = false
                getMainHandler()?.postDelayed({ feedCanAdvance = true }, 1000L)
                feedWordsLiveData?.setValue(it)
            }
        }
    }

    /**
     * An index at or above the list size is reset to 0 on the next step.
     */
    override fun setIndex(index: Int) {
        feedIndex = index
    }

    override fun setOffset(offset: Int) {
        searchIndex = offset
    }
}
