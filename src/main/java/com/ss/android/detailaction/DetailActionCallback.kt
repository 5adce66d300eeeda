package com.ss.android.detailaction

/**
 * Told when an item, comment or reply action has been sent: whether it succeeded, the sent event
 * and the error code.
 */
interface DetailActionCallback {
    fun onActionSent(success: Boolean, event: DetailActionEvent, errorCode: Int)
}
