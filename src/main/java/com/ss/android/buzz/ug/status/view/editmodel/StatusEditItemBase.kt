/*
 * Base for both kinds of edit row: it holds the nullable selection and date string and declares
 * copying.
 */
package com.ss.android.buzz.ug.status.view.editmodel

import com.ss.android.utils.ui.diff.DiffItem

abstract class StatusEditItemBase(
        selected: Boolean?,
        open var dateStr: String
) : DiffItem {

    var selected: Boolean? = selected

    abstract fun toCopy(): StatusEditItemBase

    companion object {
        /**
         * Plain Any instances, so payloads match only by identity.
         */
        val PAYLOAD_CHECKED = Any()
        val PAYLOAD_REFRESH = Any()
    }
}
