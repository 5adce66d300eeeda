/*
 * Supplies the list row for a RepliesHeader item: it builds a TextViewHolder and shows the fixed
 * string ane, so every replies header reads the same.
 */
package com.ss.android.buzz.comment.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.comment.detail.viewholder.TextViewHolder
import com.ss.android.buzz.comment.list.RepliesHeader

class TextItemDelegate : ItemDelegate(){
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) = TextViewHolder(inflater, parent)

    /**
     * The cast to TextViewHolder matches the type that onCreateViewHolder returns.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as TextViewHolder
        item as RepliesHeader
        viewHolder.bindText(R.string.ane)
    }
}
