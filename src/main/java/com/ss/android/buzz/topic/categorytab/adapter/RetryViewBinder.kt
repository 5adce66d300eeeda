/*
 * Shows a retry row for a CategoryTabFooterItem. Tapping its button calls the retry lambda given
 * to the constructor, and the item's contents are not used.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.topic.categorytab.model.CategoryTabFooterItem
import me.drakeet.multitype.ItemViewBinder

class RetryViewBinder(val retry: () -> Unit) :
    ItemViewBinder<CategoryTabFooterItem, RetryViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RetryViewHolder {
        val view = inflater.inflate(R.layout.p3, parent, false)

        return RetryViewHolder(view)
    }

    /**
     * The listener is set on every bind, so a recycled holder always calls this binder's retry.
     * Each tap calls retry again.
     */
    override fun onBindViewHolder(holder: RetryViewHolder, item: CategoryTabFooterItem) {
        holder.rootView.findViewById<TextView>(R.id.btn_retry)!!.setOnClickListener {
            retry.invoke()
        }
    }

}
