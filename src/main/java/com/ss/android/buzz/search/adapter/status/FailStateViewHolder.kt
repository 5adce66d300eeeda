/*
 * Inflates the error row and looks up its retry view once, so the adapter's binds can reuse it.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

class FailStateViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.ka, parent, false)) {
    /**
     * Null if the layout has no retry_text view; binding would then throw at the adapter's !!.
     */
    val retryText = itemView.findViewById<View>(R.id.retry_text)
}
