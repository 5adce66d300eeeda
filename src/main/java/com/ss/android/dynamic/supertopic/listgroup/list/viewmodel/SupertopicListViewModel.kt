/*
 * Runs page fetches from the repository on a coroutine scope tied to one Job and the API
 * dispatcher, then passes each result to the caller's callback on the main dispatcher and resets
 * refreshing to false. repository, topicId and cursor must be set before a fetch starts, because
 * each launch reads them at that moment. onCleared cancels the Job, which stops any fetch still in
 * progress.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.viewmodel

import androidx.lifecycle.ViewModel
import com.ss.android.dynamic.supertopic.listgroup.list.repository.SuperTopicListRepository
import com.ss.android.network.threadpool.ThreadPools
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SupertopicListViewModel : ViewModel() {

    val job: Job
    val scope: CoroutineScope

    /**
     * If this is still null when a fetch runs, the callback receives null instead of a list.
     */
    var repository:SuperTopicListRepository? = null
    var topicId:String?=null
    var cursor:Long? = null
    val refreshing = AtomicBoolean(false)

    init {
        // Every coroutine launched through scope is a child of this Job, so cancelling it also
        // cancels those coroutines.
        job = Job()
        scope = CoroutineScope(job+ ThreadPools.apiDispatcher)
    }

    override fun onCleared() {
        job.cancel()
    }

    fun refreshPage(onRefreshPage: (List<*>?) -> Unit) {
        scope.launch {
            // Fetch on the scope's dispatcher, deliver the result on the main dispatcher
            val result = repository?.fetchPage(topicId, cursor)
            withContext(ThreadPools.fastMainDispatcher){
                onRefreshPage.invoke(result)
                // The flag is cleared only after the callback has returned, and on the main
                // dispatcher.
                refreshing.set(false)
            }
        }
    }

    fun loadMorePage(onRefreshPage: (List<*>?) -> Unit) {
        scope.launch {
            val result = repository?.fetchPage(topicId, cursor)
            withContext(ThreadPools.fastMainDispatcher){
                onRefreshPage.invoke(result)
                refreshing.set(false)
            }
        }
    }
}
