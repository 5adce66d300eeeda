package com.ss.android.buzz.feed.data

import androidx.annotation.ColorRes
import app.buzz.share.lite.R

/**
 * Publishing state of a card: its status and the text shown for it (the progress tip).
 */
interface ICardState {
    val status: CardStatus
    var statusText: String

    /** colorRes is the colour of the progress tip shown while the card is in that state. */
    enum class CardStatus(@ColorRes val colorRes: Int) {
        UPLOADING(R.color.card_status_in_progress),
        TRANSCODING(R.color.card_status_in_progress),
        REVIEWING(R.color.card_status_in_progress),
        REJECTED(R.color.card_status_failed),
        PUBLISHED(R.color.card_status_in_progress),
        GET_ARTICLE_FAILED(R.color.card_status_failed),
        UPLOAD_FAILED(R.color.card_status_failed),
        UPLOAD_WAITING(R.color.card_status_in_progress),
        UPLOAD_DELETED(R.color.card_status_failed),
        UPLOAD_STOPPED(R.color.card_status_failed),
        UPLOAD_IN_PROGRESS(R.color.card_status_in_progress),
        UPLOAD_BINDING(R.color.card_status_in_progress),
        UPLOAD_FINISHED(R.color.card_status_in_progress)
    }
}
