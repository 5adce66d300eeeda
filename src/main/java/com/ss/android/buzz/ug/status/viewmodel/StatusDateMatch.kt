/*
 * A predicate that matches any edit item on the same date as the given selection, by comparing
 * their dateStr values.
 */
package com.ss.android.buzz.ug.status.viewmodel

import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase
import com.ss.android.buzz.ug.status.view.editmodel.StatusItemSelection

class StatusDateMatch(
    private val status: StatusItemSelection,
    private val newList: List<StatusEditItemBase>
) : (StatusEditItemBase) -> Boolean {
    override fun invoke(item: StatusEditItemBase) = status.data.dateStr == item.dateStr
}
