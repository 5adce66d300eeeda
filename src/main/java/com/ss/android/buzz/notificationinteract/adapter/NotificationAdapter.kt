/*
 * Supplies notification rows for InteractFollowBinder items: onCreateViewHolder builds a
 * NotificationViewHolder inflated for the given parent, and binding hands control to the
 * presenter.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.notificationinteract.presenter.InteractStatisticsProvider

class NotificationAdapter constructor(private val presenter: InteractStatisticsProvider) : InteractItemBinder<InteractFollowBinder, NotificationViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = NotificationViewHolder(inflater, parent)

    override fun bindViewHolder(viewHolder: NotificationViewHolder, baseItem: InteractFollowBinder) {
        // Runs once per bindViewHolder call, so rebinding an item calls onAction again.
        presenter.onAction()
    }
}
