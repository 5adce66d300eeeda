/*
 * Supplies feed cards for the cold-launch placeholder. Each holder is inflated from a fixed layout
 * and gets no data binding.
 */
package com.ss.android.buzz.feed.card.placeholder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder

class ColdLaunchPlaceHolderCardBinder : AbstractFeedCardBinder<ColdLaunchPlaceHolderData, ColdLaunchPlaceHolderViewHolder>() {
    /**
     * Left empty because the placeholder shows only its static layout.
     */
    override fun bindData(holder: ColdLaunchPlaceHolderViewHolder, data: ColdLaunchPlaceHolderData) {
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ColdLaunchPlaceHolderViewHolder {
        // Passing false applies the parent's layout params without adding the view to the parent
        // here.
        val cardView =
            inflater.inflate(R.layout.cl, parent, false)
        return ColdLaunchPlaceHolderViewHolder(cardView)
    }
}
