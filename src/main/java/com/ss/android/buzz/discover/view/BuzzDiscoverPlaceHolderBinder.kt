package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.buzz.discover.model.CellBlock
import me.drakeet.multitype.ItemViewBinder

/**
 * A block of a kind this version does not know: an empty row.
 */
class BuzzDiscoverPlaceHolderBinder : ItemViewBinder<CellBlock, DiscoverViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiscoverViewHolder =
        DiscoverViewHolder(View(parent.context))

    override fun onBindViewHolder(holder: DiscoverViewHolder, item: CellBlock) {
    }
}
