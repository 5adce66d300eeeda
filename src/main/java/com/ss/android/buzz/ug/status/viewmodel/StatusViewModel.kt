package com.ss.android.buzz.ug.status.viewmodel

import androidx.lifecycle.n
import androidx.lifecycle.w
import com.ss.android.buzz.ug.status.repository.StatusRepository
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase

class StatusViewModel : w() {

    val statusRepository = StatusRepository()

    /**
     * GroupByDateObserver replaces this list wholesale with a new header-and-item list.
     */
    val statusList = n<List<StatusEditItemBase>>()

}
