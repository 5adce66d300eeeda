/*
 * Holds the cold-launch placeholder view; bind ignores its data, so the view never changes.
 */
package com.ss.android.buzz.feed.card.placeholder

import android.view.View
import com.ss.android.buzz.feed.FeedViewHolder

class ColdLaunchPlaceHolderViewHolder(itemView: View) : FeedViewHolder<ColdLaunchPlaceHolderData>(itemView) {
    override fun bind(data: ColdLaunchPlaceHolderData) {
    }
}
