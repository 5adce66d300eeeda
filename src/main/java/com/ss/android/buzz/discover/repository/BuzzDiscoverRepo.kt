/*
 * Loads the discover feed through a local cache and a remote source, keeping the paging state
 * (offset, session id, display rows) in fields shared by the whole singleton. preload fills an
 * empty cache in the background with a first page of 50 items when the preload switch is on.
 * FeedLoader serves the cached feed and requests either a fresh first page or the next page from
 * the shared fields. After each response it saves or appends the page and copies the page's paging
 * state back into those fields.
 */
package com.ss.android.buzz.discover.repository

import androidx.lifecycle.LiveData
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.discover.model.DiscoverModel
import com.ss.android.buzz.discover.repository.local.DiscoverLocalStore
import com.ss.android.buzz.discover.repository.local.LocalDiscoverCache
import com.ss.android.buzz.discover.repository.remote.DiscoverRemoteRepository
import com.ss.android.buzz.discover.repository.remote.DiscoverRemoteSource
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.networkenhance.NetworkBoundResource
import com.ss.android.utils.networkenhance.executor.AppExecutors
import com.ss.android.utils.networkenhance.response.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object BuzzDiscoverRepo {
    private val remoteStore:  DiscoverRemoteSource = DiscoverRemoteRepository()
    private val localStore:  DiscoverLocalStore = LocalDiscoverCache()

    /**
     * Shared by every FeedLoader: LOAD_MORE requests read these fields, and every saved response
     * overwrites them.
     */
    var offset: Int = 0
    var displayRows: Int = 0
    var sessionId: Long = 0

    fun preload() {
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            val loadData = localStore.loadItem()
            // isNullOrEmpty covers three cases: no cached item, a null data list, or an empty data
            // list.
            if (loadData?.data.isNullOrEmpty() && BuzzModelConfig.discoverDataPreload.isEnabled) {
                // Uses the same arguments as a REFRESH request.
                val feed = remoteStore.fetchItems(0L, 0, 0, 50)
                feed?.let {
                    localStore.saveItem(it)
                }
            }
        }
    }

    class FeedLoader (
        private val loadType: LoadType,
        appExecutors: AppExecutors
    ) : NetworkBoundResource<DiscoverModel, DiscoverModel> (appExecutors) {

        override fun loadFromDb(): LiveData<DiscoverModel> {
            return localStore.observeItem()
        }

        // Seeds the paging state from cached data until a session has been started.
        override fun shouldFetch(data: DiscoverModel?): Boolean {
            // These fields are seeded from the cache only while no session exists yet, so a later
            // cache read cannot roll back newer paging state.
            if (sessionId == 0L) {
                offset = data?.offset ?: 0
                sessionId = data?.sessionId ?: 0
                displayRows = data?.displayRows ?: 0
            }
            // This always returns true, so every load hits the network even when cached data
            // exists.
            return true
        }

        override fun createCall(): LiveData<ApiResponse<DiscoverModel>> {
            return when (loadType) {
                LoadType.REFRESH -> {
                    remoteStore.loadItems(0L, 0, 0, 50)
                }

                LoadType.LOAD_MORE -> {
                    // Resumes from the last saved response, or from the cached feed if shouldFetch
                    // seeded the fields.
                    remoteStore.loadItems(sessionId, offset, displayRows, 50)
                }
            }
        }

        override fun saveCallResult(item: DiscoverModel) {
            when (loadType) {
                LoadType.REFRESH -> {
                    localStore.saveItem(item)
                }
                LoadType.LOAD_MORE -> {
                    localStore.updateItem(item)
                }
            }
            // Copied after the store write, so the next LOAD_MORE request starts after this page.
            offset = item.offset
            sessionId = item.sessionId
            displayRows = item.displayRows
        }
    }

    enum class LoadType {
        REFRESH,
        LOAD_MORE
    }
}
