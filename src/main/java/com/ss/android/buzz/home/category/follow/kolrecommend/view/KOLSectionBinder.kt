/*
 * Shows a KolRecommendErrorEvent as a section row whose holder inflates its own layout. Binding
 * leaves the row untouched, so nothing from the error item reaches the view.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendErrorEvent
import me.drakeet.multitype.ItemViewBinder

class KOLSectionBinder : ItemViewBinder<KolRecommendErrorEvent, KOLSectionHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): KOLSectionHolder {
        return KOLSectionHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: KOLSectionHolder, item: KolRecommendErrorEvent) {
    }
}
