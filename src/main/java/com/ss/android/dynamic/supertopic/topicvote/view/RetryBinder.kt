/*
 * Binds ErrorItem2 entries to RetryViewHolder2 rows inflated from R.layout.t_. It passes the
 * `moreRetry` callback to each holder, which runs it when the retry button is tapped.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class RetryBinder(private val moreRetry: () -> Unit) :
    ItemViewBinder<ErrorItem2, RetryViewHolder2>() {
    override fun onBindViewHolder(holder: RetryViewHolder2, data: ErrorItem2) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RetryViewHolder2 =
        RetryViewHolder2(inflater.inflate(R.layout.t_, parent, false), moreRetry)
}
