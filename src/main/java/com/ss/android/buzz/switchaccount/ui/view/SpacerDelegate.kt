/*
 * Renders EmptyStateBinder items as a fixed spacer row built by SpacerViewHolder.
 */
package com.ss.android.buzz.switchaccount.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import me.drakeet.multitype.ItemViewBinder

class SpacerDelegate : ItemViewBinder<EmptyStateBinder, SpacerViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SpacerViewHolder {
        return SpacerViewHolder(inflater, parent)
    }

    /**
     * Nothing is bound, so the inflated layout shows unchanged for every item.
     */
    override fun onBindViewHolder(viewHolder: SpacerViewHolder, baseItem: EmptyStateBinder) {
    }
}
