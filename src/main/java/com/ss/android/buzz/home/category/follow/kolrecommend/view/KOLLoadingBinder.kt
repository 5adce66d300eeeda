/*
 * Shows a KolRecommendShowEvent as a loading row. Binding does nothing, so every such item
 * displays the same static inflated view.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendShowEvent
import me.drakeet.multitype.ItemViewBinder

class KOLLoadingBinder : ItemViewBinder<KolRecommendShowEvent, LoadingViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadingViewHolder {
        // Passing false keeps the view unattached, leaving RecyclerView to add it.
        val root = inflater.inflate(R.layout.fe, parent, false)
        return LoadingViewHolder(root)
    }

    override fun onBindViewHolder(holder: LoadingViewHolder, item: KolRecommendShowEvent) {
    }
}
