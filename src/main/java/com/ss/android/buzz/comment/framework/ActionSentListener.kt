/*
 * Implements DetailActionCallback with an onActionSent handler that ignores its flag, event and
 * integer arguments.
 */
package com.ss.android.buzz.comment.framework

import com.ss.android.detailaction.DetailActionCallback
import com.ss.android.detailaction.DetailActionEvent

class ActionSentListener : DetailActionCallback {
    override fun onActionSent(b: Boolean, item: DetailActionEvent, i: Int) {}
}
