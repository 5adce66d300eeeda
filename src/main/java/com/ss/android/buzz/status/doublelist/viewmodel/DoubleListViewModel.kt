/*
 * Keeps a placeholder repository and a MediatorLiveData of DoubleListFilter values that other
 * LiveData sources can feed. DownloadStatusObserver connects them: it wraps each value from its
 * source in a CoverImageFilter and posts it to the mediator.
 */
package com.ss.android.buzz.status.doublelist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.ss.android.buzz.status.doublelist.filter.CoverImageFilter
import com.ss.android.buzz.status.doublelist.filter.DoubleListFilter
import com.ss.android.buzz.status.doublelist.filter.state.VerticalCardModel
import com.ss.android.buzz.status.doublelist.placeholder.DoubleListPlaceholder

class DoubleListViewModel : ViewModel() {
    val repository = DoubleListPlaceholder()

    val doubleListStatus: MediatorLiveData<DoubleListFilter?> = MediatorLiveData()

    class DownloadStatusObserver<T>(private val liveData: LiveData<T>, private val viewModel: DoubleListViewModel) : Observer<T> {
        override fun onChanged(doubleListDownloadStatus: T) {
            // The cast throws if a value isn't a VerticalCardModel. The lambda given to the filter
            // detaches this observer's source from the mediator when it runs.
            viewModel.doubleListStatus.postValue(CoverImageFilter(doubleListDownloadStatus as VerticalCardModel) {
                viewModel.doubleListStatus.removeSource(liveData)
            })
        }
    }
}
