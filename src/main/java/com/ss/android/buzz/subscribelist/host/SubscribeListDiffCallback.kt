/*
 * Tells DiffUtil how subscribe-list rows map between an old and a new list, matching user rows by
 * user_id and all other rows by equals.
 */
package com.ss.android.buzz.subscribelist.host

import com.ss.android.buzz.subscribelist.view.SubscribeItem
import com.ss.android.buzz.subscribelist.view.UserItem
import com.ss.android.utils.ui.GenericDiffCallback

class SubscribeListDiffCallback : GenericDiffCallback<SubscribeItem>() {
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldItems[oldPosition]
        val newItem = newItems[newPosition]

        if (oldItem is UserItem && newItem is UserItem) {
            // Two UserItems with equal user_id count as one row even when they are different
            // objects, so DiffUtil can move or update that row rather than remove and reinsert it.
            return oldItem.userModel.user_id == newItem.userModel.user_id
        }
        return oldItems[oldPosition] == newItems[newPosition]
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean =
        oldItems[oldPosition] == newItems[newPosition]
}
