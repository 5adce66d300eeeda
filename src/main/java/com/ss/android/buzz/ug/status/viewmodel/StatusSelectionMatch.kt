/*
 * A predicate over StatusEditItem rows that accepts rows on the changed status's date that are not
 * selected.
 */
package com.ss.android.buzz.ug.status.viewmodel

import com.ss.android.buzz.ug.status.view.editmodel.StatusEditChange
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItem
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase

class StatusSelectionMatch(
    private val status: StatusEditChange,
    private val newList: List<StatusEditItemBase>
) :
    (StatusEditItem) -> Boolean {
    override fun invoke(item: StatusEditItem): Boolean {
        // A selected row is rejected even when its date matches.
        return item.selected == false && item.dateStr == status.data.dateStr
    }
}
