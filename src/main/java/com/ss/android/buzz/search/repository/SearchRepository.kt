/*
 * Fetches search data from the remote repository in a coroutine, saves it to the local repository,
 * then hands it to the caller's callback. All three methods follow the same flow: launch on
 * GlobalScope, await the remote call, drop a null result silently, otherwise save before calling
 * back. Callbacks run inside the launched coroutine on Dispatchers.Default, so callers that update
 * UI must switch threads themselves.
 */
package com.ss.android.buzz.search.repository

import com.ss.android.buzz.search.model.SearchResponseBase
import com.ss.android.buzz.search.repository.local.SearchCache
import com.ss.android.buzz.search.repository.local.SearchLocalRepository
import com.ss.android.buzz.search.repository.remote.RemoteSearchRepository
import com.ss.android.buzz.search.repository.remote.SearchRemoteRepository
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsDataV2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SearchRepository {

    /**
     * cache is the remote source here and api the local store, whatever their names suggest.
     */
    val cache: SearchRemoteRepository = RemoteSearchRepository()

    val api: SearchLocalRepository = SearchCache()

    fun searchUsersAndSave(traceId: String, pageId: String?, pageType: String, runnable: (SearchResponseBase) -> Unit) {
        GlobalScope.launch {
            val result = cache.searchUsers(traceId, pageId, pageType)
            result?.let {
                api.saveSearchResult(result)
                runnable(result)
            }
        }
    }

    fun loadHotWordsAndSave(traceId: String, runnable: ((List<BuzzHotWordsData>) -> Unit)) {
        GlobalScope.launch {
            val result = cache.getHotWords(traceId)
            result?.let {
                // An empty hot-word list is neither saved nor delivered, so the caller gets no
                // callback, just as on null.
                if (result.isNotEmpty()) {
                    api.saveHotWords(result)
                    runnable(result)
                }
            }
        }
    }

    fun loadHotWordsV2AndSave(traceId: String, runnable: ((BuzzHotWordsDataV2) -> Unit)) {
        GlobalScope.launch {
            val result = cache.getHotWordsV2(traceId)
            result?.let {
                api.saveHotWordsV2(result)
                runnable(result)
            }
        }
    }


}
