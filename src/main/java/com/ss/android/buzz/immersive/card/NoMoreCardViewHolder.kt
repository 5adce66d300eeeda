/*
 * Holds a BuzzNoMoreCardView; bind ignores its ImmersiveCard, so every bound item looks the same.
 */
package com.ss.android.buzz.immersive.card

import com.ss.android.buzz.feed.FeedViewHolder

internal class NoMoreCardViewHolder(
    itemView: BuzzNoMoreCardView
) : FeedViewHolder<ImmersiveCard>(itemView) {

    override fun bind(data: ImmersiveCard) {
        // Nothing to do
    }
}
