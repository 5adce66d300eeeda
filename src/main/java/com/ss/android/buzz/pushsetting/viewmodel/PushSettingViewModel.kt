/*
 * Holds the rows for the push settings screen and loads them on the API dispatcher. loadItems
 * posts a short header-plus-footer list and then the repository's full list. Its coroutines run
 * under one Job that is cancelled when the ViewModel is cleared.
 */
package com.ss.android.buzz.pushsetting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ss.android.buzz.pushsetting.repository.PushSettingRepository
import com.ss.android.buzz.pushsetting.view.BaseItem
import com.ss.android.buzz.pushsetting.view.PushSettingFooterItem
import com.ss.android.network.threadpool.ThreadPools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PushSettingViewModel : ViewModel() {
    val items = MutableLiveData<List<BaseItem>>()
    private val job = Job()
    private val scope = CoroutineScope(job + ThreadPools.apiDispatcher)

    fun loadItems() {
        scope.launch {
            // Header and footer first, then the full settings list
            items.postValue(repository?.let {
                mutableListOf<BaseItem>().apply {
                    add(it.buildSwitchHeader())
                    add(PushSettingFooterItem())
                }
            })
            // postValue hands values to the main thread, so if both posts land before it runs,
            // observers see only this one.
            items.postValue(repository?.fetchSettings())
        }
    }

    val repository: PushSettingRepository? = PushSettingRepository

    override fun onCleared() {
        super.onCleared()
        // This stops a load that is still running, so it cannot post after the screen is gone.
        job.cancel()
    }
}
