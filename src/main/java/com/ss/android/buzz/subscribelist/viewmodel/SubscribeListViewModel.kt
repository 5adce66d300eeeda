package com.ss.android.buzz.subscribelist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.subscribelist.repository.SubscribeListRepository
import com.ss.android.buzz.subscribelist.view.SubscribeItem
import com.ss.android.buzz.subscribelist.view.SubscribeRetryState
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.network.threadpool.ThreadPools
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class SubscribeListViewModel : ViewModel() {

    /**
     * Data holder
     */
    val subscribeListLiveData: MutableLiveData<List<SubscribeItem>> = MutableLiveData()

    /**
     * Loading data job
     */
    private val job = Job()

    /**
     * Scope of job for loading data작업의 자식 레벨(스코프)
     */
    val scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    /**
     * Is loading now
     */
    val isLoading = AtomicBoolean(false)

    /***
     * Related repository.
     */
    private val repository = SubscribeListRepository()

    var cursor = 0L

    var hasMore = false

    var tabPosition = 0

    /**
     * Cancelling job also cancels every coroutine started in scope, because scope is built on job.
     */
    override fun onCleared() {
        super.onCleared()

        // Cancel work scope
        job.cancel()
    }

    /**
     * Shows a placeholder item, then loads the list.
     */
    fun loadWithPlaceholder() {
        // A list holding only a retry-state item is set first, so it shows while loadList runs;
        // the loaded items then replace it.
        val dataSet = ArrayList<SubscribeItem>()
        dataSet.add(SubscribeRetryState())
        subscribeListLiveData.postValue(dataSet)
        val items = repository.loadList(
            cursor, hasMore, tabPosition
        )
        subscribeListLiveData.postValue(items)
        // Cleared on the main thread after the posted items are set, so isLoading reads false only
        // once the data is in place: the placeholder's retry row bound before would load again.
        NetworkThreads.mainHandler.post { isLoading.set(false) }

    }

    /**
     * Loads the list.
     */
    fun loadItems() {
        val items = repository.loadList(
            cursor, hasMore, tabPosition
        )
        subscribeListLiveData.postValue(items)
        NetworkThreads.mainHandler.post { isLoading.set(false) }
    }
}
