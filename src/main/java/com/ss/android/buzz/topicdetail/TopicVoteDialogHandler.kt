/*
 * Both methods do the same thing: they hand the type, config and callback to the vote task helper
 * using the activity's fragment manager. A null activity or one that is not a FragmentActivity
 * does nothing, and the result callback is then never called.
 */
package com.ss.android.buzz.topicdetail

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ss.android.dynamic.supertopic.topicvote.dialog.WhatsAppShareHelper

class TopicVoteDialogHandler : TopicShareDialogHandler {

    override fun showShareDialog(
        activity: Activity?,
        type: String,
        config: String,
        result: (Boolean) -> Unit
    ) {
        (activity as? FragmentActivity)?.let {
            WhatsAppShareHelper.instance.dispatchVoteTask(
                it.supportFragmentManager,
                type,
                config,
                result = result
            )
        }
    }

    override fun showVoteDialog(
        activity: Activity?,
        type: String,
        config: String,
        result: (Boolean) -> Unit
    ) {
        (activity as? FragmentActivity)?.let {
            WhatsAppShareHelper.instance.dispatchVoteTask(
                it.supportFragmentManager,
                type,
                config,
                result = result
            )
        }
    }
}
