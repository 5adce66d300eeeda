/*
 * Binds each KolRecommendLoadMoreEvent item to a fixed placeholder row. Binding does nothing
 * because the row shows nothing that depends on the item.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendLoadMoreEvent
import me.drakeet.multitype.ItemViewBinder

class PlaceholderDelegate :
    ItemViewBinder<KolRecommendLoadMoreEvent, PlaceholderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PlaceholderViewHolder {
        return PlaceholderViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: PlaceholderViewHolder, item: KolRecommendLoadMoreEvent) {

    }
}
