/*
 * Renders the empty or failed-load row and connects its retry text to the callback supplied by the
 * owner.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEmptyEvent
import me.drakeet.multitype.ItemViewBinder

class RetryItemBinder(
    private val retryCallBack: () -> Unit
) : ItemViewBinder<KolRecommendEmptyEvent, RetryViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RetryViewHolder {
        return RetryViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: RetryViewHolder, item: KolRecommendEmptyEvent) {
        // A new throttled listener is set on every bind, replacing any earlier one. If the layout
        // has no retry_text, the safe call skips this step.
        holder.containerView.findViewById<View>(R.id.retry_text)?.setOnClickListener(
            RetryClickListener(retryCallBack)
        )
    }
}
