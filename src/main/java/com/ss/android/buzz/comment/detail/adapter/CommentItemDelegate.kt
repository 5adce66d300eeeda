/*
 * Supplies the list row for a CommentListPresenter item: it creates a TextViewHolder and fills it
 * with the fixed string resource b0q, so every such row shows the same text.
 */
package com.ss.android.buzz.comment.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.comment.detail.viewholder.TextViewHolder
import com.ss.android.buzz.comment.list.CommentListPresenter

class CommentItemDelegate : ItemDelegate()
{
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return TextViewHolder(inflater, parent)
    }

    /**
     * The holder is cast to TextViewHolder, which holds because onCreateViewHolder only creates
     * that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as TextViewHolder
        item as CommentListPresenter
        viewHolder.bindText(R.string.b0q)
    }

}
