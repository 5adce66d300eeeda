/*
 * Loads a topic by id through the injected data source on the API dispatcher and posts the result
 * to topic. Clearing the view model cancels any load still running.
 */
package com.ss.android.dynamic.cricket.main.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TopicViewModel(private val topicApi: TopicDataSource) : ViewModel() {

    val topic = MutableLiveData<BuzzTopic>()

    val job = SupervisorJob()

    private val scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    fun loadTopic(topicId: String, ignoreCache: Boolean) {
        scope.launch {
            // An id that does not parse as a Long is dropped silently, so topic receives no
            // update.
            topicId.toLongOrNull()?.let { id ->
                topic.postValue(topicApi.fetchTopic(id, ignoreCache))
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
