/*
 * Maps a refreshed notification list onto the old one for RecyclerView diffing: user rows match by
 * user id, other rows by equality, and matched rows always count as unchanged.
 */
package com.ss.android.buzz.notificationinteract.presenter

import com.ss.android.buzz.notificationinteract.adapter.BaseInteractItem
import com.ss.android.buzz.notificationinteract.adapter.UserItem
import com.ss.android.utils.ui.GenericDiffCallback

class NotificationDiffCallback : GenericDiffCallback<BaseInteractItem>() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = true

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return if (oldItem is UserItem && newItem is UserItem) {
            // Two user rows that both lack a user, or both have null ids, count as the same item.
            oldItem.user?.userId == newItem.user?.userId
        } else {
            oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }
}
