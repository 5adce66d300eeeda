/*
 * Renders the add-account row in the multitype account list by binding AccountItemType items to
 * AddAccountViewHolder.
 */
package com.ss.android.buzz.switchaccount.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.switchaccount.ui.SwitchAccountDialog
import me.drakeet.multitype.ItemViewBinder

class AddAccountDelegate(
    private var dialog: SwitchAccountDialog,
    private val sendAddAccountEvent: () -> Unit
) : ItemViewBinder<AccountItemType, AddAccountViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AddAccountViewHolder {
        return AddAccountViewHolder(inflater, parent)
    }

    /**
     * The item's data is not read. Each bind passes the row view, the switch dialog and the event
     * callback to bindAddAccountClick, so recycled rows are wired again.
     */
    override fun onBindViewHolder(viewHolder: AddAccountViewHolder, baseItem: AccountItemType) {
        viewHolder.apply {
            bindAddAccountClick(
                itemView,
                dialog,
                sendAddAccountEvent
            );
        }
    }
}
