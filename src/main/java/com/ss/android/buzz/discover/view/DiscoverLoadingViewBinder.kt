/*
 * Supplies the loading row for the multitype adapter: it inflates R.layout.n2 into a
 * DiscoverLoadingViewHolder and binds nothing to it.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.discover.model.LoadingItem
import me.drakeet.multitype.ItemViewBinder

class DiscoverLoadingViewBinder : ItemViewBinder<LoadingItem, DiscoverLoadingViewHolder>() {
    /**
     * LoadingItem has no data the row shows, so binding leaves the inflated layout as it is.
     */
    override fun onBindViewHolder(holder: DiscoverLoadingViewHolder, item: LoadingItem) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DiscoverLoadingViewHolder {
        val itemView = inflater.inflate(R.layout.n2, parent, false)
        return DiscoverLoadingViewHolder(itemView)
    }
}
