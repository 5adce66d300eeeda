/*
 * Turns server status codes into CardState objects. It also decides from a state whether a card
 * counts as publishable and how its progress tip TextView should look.
 */
package com.ss.android.buzz.feed.data

import android.view.View
import android.widget.TextView
import com.ss.android.buzz.feed.data.ICardState.CardStatus

object CardStateHelper {

    fun createCardState(statusCode: Int, statusText: String, videoStatus: VideoStatus?): CardState {
        // Codes 0, 1, 2 and 102 have their own status; any other code, such as 3 or -1, is treated
        // as published.
        val cardState = when (statusCode) {
            0 -> CardState(status = CardStatus.UPLOADING)
            1 -> CardState(status = CardStatus.TRANSCODING)
            2 -> CardState(status = CardStatus.REVIEWING)
            102 -> CardState(status = CardStatus.REJECTED)
            else -> CardState(status = CardStatus.PUBLISHED)
        }
        // CardState's constructor does not store progress or videoStatus, so they are set here
        // after construction.
        cardState.progress = 0
        cardState.statusText = statusText
        cardState.videoStatus = videoStatus
        return cardState
    }

    /**
     * If the card is in a normal state.
     */
    fun isPublishable(cardState: ICardState): Boolean {
        // REJECTED and PUBLISHED both pass, and any CardStateImpl instance fails whatever its
        // status.
        return cardState.status != CardStatus.UPLOADING
                && cardState.status != CardStatus.TRANSCODING
                && cardState.status != CardStatus.REVIEWING
                && cardState !is CardStateImpl
    }

    fun bindProgressTip(state: ICardState, progress_tip: TextView) {
        return when (state.status) {
            CardStatus.PUBLISHED, CardStatus.UPLOAD_FINISHED -> {
                progress_tip.text = ""
                progress_tip.visibility = View.GONE
            }
            else -> {
                progress_tip.text = state.statusText
                progress_tip.setTextColor(
                    progress_tip.resources.getColor(
                        state.status.colorRes
                    )
                )
                // An empty status text hides the tip, even though its color was already set for
                // the status.
                val visibility = if (state.statusText.isEmpty()) View.GONE else View.VISIBLE
                progress_tip.visibility = visibility
            }
        }
    }
}
