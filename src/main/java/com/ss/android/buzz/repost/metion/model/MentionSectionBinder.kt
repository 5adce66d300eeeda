/*
 * Renders the EmptyItem as a static row inflated from layout fu; binding sets nothing, so every
 * instance looks alike and needs no per-item data.
 */
package com.ss.android.buzz.repost.metion.model

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class MentionSectionBinder : ItemViewBinder<MentionItem.EmptyItem, MentionSectionHolder>() {
    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): MentionSectionHolder {
        val view = layoutInflater.inflate(R.layout.fu, parent, false)
        return MentionSectionHolder(view)
    }

    override fun onBindViewHolder(holder: MentionSectionHolder, data: MentionItem.EmptyItem) {
    }
}
