/*
 * Sets the status position on the cover of the card matching the status item, replacing that card
 * in the list with a copy, then defers to BaseListFilter.
 */
package com.ss.android.buzz.status.doublelist.filter

import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.status.doublelist.filter.state.VerticalCardModel
import com.ss.android.buzz.status.doublelist.item.DoubleListItem

class CoverImageFilter(
    override val status: VerticalCardModel,
    removeSource: () -> Unit
) : BaseListFilter(status, removeSource) {
    override fun filter(newList: MutableList<FeedItem>): List<FeedItem> {
        newList.asSequence().filterIsInstance(DoubleListItem::class.java).firstOrNull {
            // Cards whose cover style already equals the status position are skipped, so repeating
            // the same status leaves the list unchanged.
            it.itemId == status.item.itemId && it.getCoverStyle() != status.position && newList.contains(it)
        }?.let {
            val position = newList.indexOf(it)
            val cardItem = it.copy()
            val positionCard = status.position
            val cover = cardItem.imageCoverModel
            cover.position = positionCard
            // The copy goes into the same index, so the card's place in the grid is kept.
            newList[position] = cardItem
        }
        return super.filter(newList)
    }
}
