/*
 * Renders each CategoryTabHeaderItem with one fixed layout. Binding does nothing, so every header
 * row looks the same whatever the item holds.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.topic.categorytab.model.CategoryTabHeaderItem
import me.drakeet.multitype.ItemViewBinder

class EmptyViewBinder() :
    ItemViewBinder<CategoryTabHeaderItem, EmptyViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyViewHolder {
        val view = inflater.inflate(R.layout.pg, parent, false)

        return EmptyViewHolder(view)
    }

    override fun onBindViewHolder(holder: EmptyViewHolder, item: CategoryTabHeaderItem) = Unit
}
