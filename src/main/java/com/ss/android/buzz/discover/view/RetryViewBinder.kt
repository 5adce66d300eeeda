/*
 * Builds the retry row for ErrorItem entries, giving each new holder the refresh callback. Binding
 * forwards to the holder, which attaches that callback to the retry button.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.discover.model.ErrorItem
import me.drakeet.multitype.ItemViewBinder

class RetryViewBinder(
    private val refresh:()->Unit
) : ItemViewBinder<ErrorItem, RetryViewHolder>() {
    override fun onBindViewHolder(vh: RetryViewHolder, model: ErrorItem) {
        vh.bind(model)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RetryViewHolder {
        val view = inflater.inflate(R.layout.n3, parent, false)
        return RetryViewHolder(view, refresh)
    }
}
