/*
 * Base of every status card: wraps a StatusDataInfo, reports a view type and shares one payload
 * marker.
 */
package com.ss.android.buzz.status.statusviewer.card

import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.utils.ui.diff.DiffItem

abstract class BaseCard(val statusInfo: StatusDataInfo) : DiffItem {

    abstract fun getViewType(): Int

    companion object {
        /**
         * A plain Object compares by identity, so only this instance matches in the adapter.
         */
        val PAYLOAD = Object()
    }
}
