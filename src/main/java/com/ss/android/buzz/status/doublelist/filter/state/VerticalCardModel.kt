package com.ss.android.buzz.status.doublelist.filter.state

import com.ss.android.buzz.status.doublelist.item.DoubleListItem

/**
 * A new instance is built for each download event rather than changing an existing one.
 */
class VerticalCardModel(
    val item: DoubleListItem,
    // Download progress; -1 when the download failed, Int.MAX_VALUE once it is done
    val position: Int,
    enabled: Boolean = false
) : CardModelBase(item, enabled) {

    companion object
}
