package com.ss.android.buzz.feed.data

import com.ss.android.buzz.feed.data.ICardState.CardStatus

/**
 * status is fixed at construction. Only statusText, progress and videoStatus can change
 * afterwards.
 */
class CardState(
    override var statusText: String = "",
    override val status: CardStatus,
    progress: Int = 0,
    videoStatus: VideoStatus? = null
) : ICardState {
    // progress and video status always start unset, whatever is passed in
    var progress: Int = 0
    var videoStatus: VideoStatus? = null

    companion object {

    }

}
