/*
 * Holds the status screen's shared state: the repository object and the MediatorLiveData list that
 * GroupByDateObserver replaces on every change.
 */
package com.ss.android.buzz.ug.status.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.buzz.ug.status.repository.StatusRepository
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase

class StatusViewModel : ViewModel() {

    val statusRepository = StatusRepository

    val statusList = MediatorLiveData<List<StatusEditItemBase>>()

}
