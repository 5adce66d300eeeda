package com.ss.android.buzz.switchaccount.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Spacer row. It has no data and no click, so binding is empty.
 */
class SpacerDelegate : ItemDelegate<SpacerItem, SpacerViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SpacerViewHolder {
        return SpacerViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(viewHolder: SpacerViewHolder, baseItem: SpacerItem) {
    }
}
