/*
 * Renders AccountHeaderItem entries in the multitype account list with the LoadingViewHolder
 * layout.
 */
package com.ss.android.buzz.switchaccount.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.switchaccount.ui.SwitchAccountDialog
import me.drakeet.multitype.ItemViewBinder

class LoadingDelegate(
    private var dialog: SwitchAccountDialog,
    private val sendAddAccountEvent: () -> Unit
) : ItemViewBinder<AccountHeaderItem, LoadingViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadingViewHolder {
        return LoadingViewHolder(inflater, parent)
    }

    /**
     * As in AddAccountDelegate, each bind ignores the item and hands the row view, the dialog and
     * sendAddAccountEvent to bindAddAccountClick.
     */
    override fun onBindViewHolder(viewHolder: LoadingViewHolder, baseItem: AccountHeaderItem) {
        viewHolder.apply {
            bindAddAccountClick(
                itemView,
                dialog,
                sendAddAccountEvent
            );
        }
    }
}
