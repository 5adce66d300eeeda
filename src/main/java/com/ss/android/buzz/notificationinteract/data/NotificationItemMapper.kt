/*
 * Turns a cached notification result into list rows: one UserItem for each notification that has a
 * user, then at most one trailing row.
 */
package com.ss.android.buzz.notificationinteract.data

import com.ss.android.buzz.notificationinteract.adapter.BaseInteractItem
import com.ss.android.buzz.notificationinteract.adapter.ErrorItem
import com.ss.android.buzz.notificationinteract.adapter.InteractCommentBinder
import com.ss.android.buzz.notificationinteract.adapter.InteractFollowBinder
import com.ss.android.buzz.notificationinteract.adapter.UserItem
import com.ss.android.buzz.notificationinteract.model.BuzzInteractUsersDataResp

fun BuzzInteractUsersDataResp?.buildItems(): List<BaseInteractItem> {
    val items = ArrayList<BaseInteractItem>()
    if (this == null) {
        items.add(InteractCommentBinder())
    } else {
        notifications?.forEach { notification ->
            notification.user?.let { items.add(UserItem(it)) }
        }
        // The exception takes priority over hasMore. An error row follows the users. Otherwise an
        // InteractFollowBinder row is added when more pages exist, or an InteractCommentBinder row
        // only if no user rows were added.
        if (exception != null) {
            items.add(ErrorItem(exception!!))
        } else if (hasMore == true) {
            items.add(InteractFollowBinder())
        } else if (items.isEmpty()) {
            items.add(InteractCommentBinder())
        }
    }
    return items
}
