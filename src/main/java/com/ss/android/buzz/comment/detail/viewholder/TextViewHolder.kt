/*
 * Row holder that inflates layout cn and puts a string resource into its text view; both item
 * delegates use it for their fixed-text rows.
 */
package com.ss.android.buzz.comment.detail.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R

/**
 * attachToRoot is false because RecyclerView adds the row to the parent itself.
 */
class TextViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    layoutInflater.inflate(
        R.layout.cn,
        parent,
        false
    )
){
    /**
     * Looked up once per holder; the non-null assertion fails at construction if the layout has no
     * view with id text.
     */
    val textView: TextView = itemView.findViewById<TextView>(R.id.text)!!

    fun bindText(@StringRes strId: Int) {
        textView.setText(strId)
    }

}
