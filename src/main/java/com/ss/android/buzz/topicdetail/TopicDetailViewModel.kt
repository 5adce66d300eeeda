/*
 * Topic detail ViewModel that fetches one topic on the API dispatcher and posts it to
 * topicLiveData. It also exposes the loading flag through TopicLoadingHolder and a tip flag for
 * the screen. Every load runs as a child of loadJob, so clearing the ViewModel cancels loads still
 * in flight.
 */
package com.ss.android.buzz.topicdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.topic.data.TopicDataSource
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TopicDetailViewModel : ViewModel(), TopicLoadingHolder {

    private val topicRepository = ServiceRegistry.getFirst(TopicDataSource::class.java)

    private val loadJob = SupervisorJob()

    private val showLoading: MutableLiveData<Boolean> = MutableLiveData()

    override fun getShowLoading(): MutableLiveData<Boolean> = showLoading

    val topicLiveData: MutableLiveData<BuzzTopic> = MutableLiveData()

    /** Whether the posting tip shows on the topic screen. */
    val showTips: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * A null fetch result posts nothing, and each call starts its own coroutine, so overlapping
     * calls can post in any order; postValue is used because this runs off the main thread.
     */
    fun loadTopic(topicId: Long) {
        CoroutineScope(ThreadPools.apiDispatcher + loadJob).launch {
            topicRepository.fetchTopic(topicId, true)?.let {
                topicLiveData.postValue(it)
            }
        }
    }

    override fun onCleared() {
        loadJob.cancel()
        super.onCleared()
    }
}
