/*
 * Fetches the tab list for userId on the API dispatcher and hands the result, which may be null,
 * to a caller's callback on the main dispatcher. All of this work runs under one job that is
 * cancelled when the view model is cleared.
 */
package com.ss.android.dynamic.supertopic.listgroup.listgroup.viewmodel

import androidx.lifecycle.ViewModel
import com.ss.android.dynamic.supertopic.listgroup.listgroup.api.TabListApi
import com.ss.android.dynamic.supertopic.listgroup.listgroup.model.SuperTopicListGroupDataResp
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListGroupViewModel : ViewModel() {

    var userId: Long? = null

    private val job = Job()

    private val scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    private val repository: TabListApi? = TabListApi

    override fun onCleared() {
        // Cancelling the parent job also cancels any refresh coroutine still running, so a
        // callback does not run after the view model is cleared.
        job.cancel()
    }

    /**
     * 刷新页面
     * @param onRefreshPage 界面回调
     */
    fun refresh(onRefreshPage: (SuperTopicListGroupDataResp?) -> Unit) {
        scope.launch {
            val fetchData = repository?.fetchTabList(userId)

            // 在fastMainDispatcher上回调界面
            withContext(ThreadPools.fastMainDispatcher) {
                onRefreshPage(fetchData)
            }
        }
    }
}
