/*
 * Shows an error row with a tip text and a retry button for an ErrorItem2. The tip text depends on
 * the exception type. The button's click runs the retry callback given by RetryBinder.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.buzz.feed.FeedViewHolder

class RetryViewHolder2(
    private val view: View,
    private val moreRetry: () -> Unit
) : FeedViewHolder<ErrorItem2>(view) {
    override fun bind(data: ErrorItem2) {
        view.visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.ss_retry_tip)!!.visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        // A CustomNetworkUnavailableException gets the R.string.kh tip, and any other exception
        // gets R.string.ki. The button is visible in both cases.
        if (data.e is CustomNetworkUnavailableException) {
            itemView.findViewById<TextView>(R.id.ss_retry_tip)!!
                .setText(R.string.kh)
            itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.ss_retry_tip)!!
                .setText(R.string.ki)
            itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        }

        // The listener is set again on each bind, so a recycled row always calls this holder's
        // callback.
        itemView.findViewById<View>(R.id.ss_retry_btn)!!.setOnClickListener {
            moreRetry.invoke()
        }
    }
}
