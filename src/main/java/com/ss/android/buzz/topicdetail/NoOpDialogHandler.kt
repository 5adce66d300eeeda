/*
 * Implements TopicShareDialogHandler by ignoring both requests, so neither result callback is ever
 * invoked and a caller waiting on it gets no answer.
 */
package com.ss.android.buzz.topicdetail

import android.app.Activity

class NoOpDialogHandler : TopicShareDialogHandler {

    override fun showShareDialog(
        activity: Activity?,
        type: String,
        config: String,
        result: (Boolean) -> Unit
    ) {
        // do nothing
    }

    override fun showVoteDialog(
        activity: Activity?,
        type: String,
        config: String,
        result: (Boolean) -> Unit
    ) {
        // do nothing
    }
}
