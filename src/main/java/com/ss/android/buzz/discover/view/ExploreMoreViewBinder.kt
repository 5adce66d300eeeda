/*
 * Plugs ExploreMoreViewHolder into the multitype list for CellBlock items. Creation hands over the
 * inflater and parent so the holder inflates its own layout, and binding forwards to it.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.discover.model.CellBlock
import me.drakeet.multitype.ItemViewBinder

class ExploreMoreViewBinder: ItemViewBinder<CellBlock, ExploreMoreViewHolder>() {
    override fun onBindViewHolder(vh: ExploreMoreViewHolder, model: CellBlock) {
        vh.bind(model)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ExploreMoreViewHolder {
        return ExploreMoreViewHolder(inflater, parent)
    }
}
