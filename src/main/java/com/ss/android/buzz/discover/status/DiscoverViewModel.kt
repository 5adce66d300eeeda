/*
 * Builds the discover feed list. Setting loadTypeLiveData makes the first switchMap start a
 * FeedLoader and observe its Resource results. The second switchMap turns each result into a new
 * MediatorLiveData holding an item list built by status: loaded items plus a trailing marker, or a
 * single placeholder. Side LiveData fields receive the impression id, an error flag and a delay.
 * refresh stamps the time and requests a REFRESH load.
 */
package com.ss.android.buzz.discover.status

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.discover.model.DiscoverItem
import com.ss.android.buzz.discover.model.DiscoverModel
import com.ss.android.buzz.discover.model.EndItem
import com.ss.android.buzz.discover.model.ErrorItem
import com.ss.android.buzz.discover.model.LoadMoreItem
import com.ss.android.buzz.discover.model.LoadingItem
import com.ss.android.buzz.discover.repository.BuzzDiscoverRepo
import com.ss.android.buzz.discover.repository.BuzzDiscoverRepo.LoadType
import com.ss.android.utils.networkenhance.executor.AppExecutors
import com.ss.android.utils.networkenhance.valueobj.Resource
import com.ss.android.utils.networkenhance.valueobj.Status

class DiscoverViewModel : ViewModel() {

    /**
     * Ensures the no-data LOADING placeholder is emitted at most once per ViewModel.
     */
    var firstLoad = true
    var lastRefreshTime = 0L

    val loadTypeLiveData = MutableLiveData<LoadType>()
    val errorLiveData = MutableLiveData<Int>()
    val delayLiveData = MutableLiveData<Long>()
    val imprIdLiveData = MutableLiveData<Long>()
    val discoverModelLiveData =
        Transformations.switchMap(loadTypeLiveData, LoadTypeMapper)
    val itemsLiveData =
        Transformations.switchMap(discoverModelLiveData) {
            val items = MediatorLiveData<List<DiscoverItem>>()
            when (it.status) {
                Status.SUCCESS -> {
                    // For SUCCESS without data, the returned mediator never gets a value, so
                    // observers see no list for that result.
                    val data = it.data ?: return@switchMap items
                    val imm = ArrayList<DiscoverItem>()
                    data.data?.apply{ imm.addAll(this) }
                    // The impression id changes only when the response carries one.
                    data.imprId?.apply { imprIdLiveData.value = this }
                    if (data.hasMore) {
                        imm.add(LoadMoreItem())
                    }
                    // A refresh at t with success at t+300 ms gives 800 - 300 = 500 ms. A response
                    // slower than 800 ms gives a negative delay.
                    delayLiveData.value = LEAST_REFRESH_TS - (System.currentTimeMillis() - lastRefreshTime )
                    items.value = imm
                }
                Status.LOADING -> {
                    val data = it.data
                    if (data != null) {
                        val imm = ArrayList<DiscoverItem>()
                        data.data?.apply { imm.addAll(this) }
                        if (data.hasMore) {
                            imm.add(LoadMoreItem())
                        }
                        items.value = imm
                    }
                    // add mock blocks list
                    else if (firstLoad) {
                        // Later LOADING results without data set no value.
                        firstLoad = false
                        val imm = ArrayList<DiscoverItem>()
                        imm.add(LoadingItem())
                        items.value = imm
                    }
                }
                else -> {
                    // With data, the list ends in EndItem instead of LoadMoreItem. Without data,
                    // only an ErrorItem is shown. Both paths set errorLiveData to 1.
                    val data = it.data
                    val imm = ArrayList<DiscoverItem>()
                    if (data != null) {
                        data.data?.apply { imm.addAll(this) }
                        imm.add(EndItem())
                    } else
                        imm.add(ErrorItem())
                    errorLiveData.value = 1
                    items.value = imm
                }
            }
            items
        }

    fun refresh() {
        // While a load is running, the call returns early, so no second loader starts and
        // lastRefreshTime keeps its value.
        if (discoverModelLiveData.value?.status == Status.LOADING) {
            return
        }
        lastRefreshTime = System.currentTimeMillis()
        loadTypeLiveData.value = LoadType.REFRESH
    }

    companion object {
        private const val LEAST_REFRESH_TS = 800L
    }

    object LoadTypeMapper : Function<LoadType, LiveData<Resource<DiscoverModel>>> {
        override fun apply(input: LoadType): LiveData<Resource<DiscoverModel>> {
            // Each call builds a new FeedLoader using the first registered AppExecutors.
            return BuzzDiscoverRepo.FeedLoader(input,
                ServiceRegistry.getFirst(AppExecutors::class.java)).result
        }

    }
}
