/*
 * Holder used by FirstItemBinder. The secondary constructor inflates layout cs against parent
 * without attaching it, leaving RecyclerView to attach it.
 */
package com.ss.android.buzz.comment.list.view.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R

class FirstItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    constructor(inflater: LayoutInflater, parent: ViewGroup)
        : this(inflater.inflate(R.layout.cs, parent, false))
}
