package com.ss.android.buzz.notificationinteract.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.notificationinteract.adapter.BaseInteractItem
import com.ss.android.buzz.notificationinteract.adapter.InteractFollowBinder
import com.ss.android.buzz.notificationinteract.data.NotificationInfoLoader
import com.ss.android.network.threadpool.ThreadPools
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class NotificationViewModel : ViewModel() {

    val notifications = MutableLiveData<List<BaseInteractItem?>>()
    var cursor: Long = 0 // paging cursor passed to the loader
    var count = 0 // item count passed to the loader

    var repository: NotificationInfoLoader? = null

    /**
     * Cancelled in onCleared, which stops every coroutine started from scope.
     */
    val job = SupervisorJob(null)
    val scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    /**
     * Set by the caller that starts a load; reset to false after each load.
     */
    val loading = AtomicBoolean(false)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /** Runs on scope's thread; the list is posted to the main thread. A missing loader posts null. */
    fun refreshNotifications() {
        notifications.postValue(repository?.loadNotifications(cursor, count))
        loading.set(false)
    }

    fun loadMoreNotifications() {
        // without a loader the list is cleared instead of getting the leading item
        notifications.postValue(repository?.let {
            mutableListOf<BaseInteractItem?>().apply {
                add(
                    InteractFollowBinder()
                )
            }
        })
        // Replaces the one-item list posted above once the page is loaded.
        notifications.postValue(repository?.loadNotifications(cursor, count))
        loading.set(false)
    }
}
