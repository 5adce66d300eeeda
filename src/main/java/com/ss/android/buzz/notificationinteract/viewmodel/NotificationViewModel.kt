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
    val scope = CoroutineScope(job + ThreadPools.ApiDispatcher)

    /**
     * Reset to false after each load; nothing here sets it to true.
     */
    private val loading = AtomicBoolean(false)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    private fun refreshNotifications() {
        // LiveData.value must be set on the main thread; a missing loader posts null.
        notifications.value = repository?.loadNotifications(cursor, count)
        loading.set(false)
    }

    private fun loadNotifications() {
        // without a loader the list is cleared instead of getting the leading item
        notifications.value = repository?.let {
            mutableListOf<BaseInteractItem?>().apply {
                add(
                    InteractFollowBinder()
                )
            }
        }
        // Replaces the one-item list set above; active observers get both values in turn.
        notifications.value = repository?.loadNotifications(cursor, count)
        loading.set(false)
    }
}
