/*
 * Shows the error row for an ErrorItem: the button calls the retry callback supplied through
 * RetryItemBinder, and the tip text depends on the exception type.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.View
import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.buzz.feed.FeedViewHolder

class RetryViewHolder(val view: View, private val retry: () -> Unit) : FeedViewHolder<ErrorItem>(view) {
    override fun bind(data: ErrorItem) {
        itemView.visibility = View.VISIBLE
        itemView.findViewById<View>(R.id.ss_retry_btn)!!.setOnClickListener {
            retry()
        }

        // A CustomNetworkUnavailableException selects the avg tip string and any other exception
        // selects the avj one. The button is made visible in both cases.
        if (data.error is CustomNetworkUnavailableException) {
            itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.avg)
            itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        } else {
            itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.avj)
            itemView.findViewById<View>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE
        }

    }
}
