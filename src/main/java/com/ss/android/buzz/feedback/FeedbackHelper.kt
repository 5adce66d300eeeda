/*
 * Holds a fragment, a weak message handler and a FeedbackListTask config that starts out null.
 */
package com.ss.android.buzz.feedback

import androidx.fragment.app.Fragment
import com.ss.android.application.app.feedback.FeedbackListTask
import com.ss.android.framework.handler.WeakMessageHandler

class FeedbackHelper(val fragment: Fragment, val hanlder: WeakMessageHandler) {

    var config: FeedbackListTask? = null
}
