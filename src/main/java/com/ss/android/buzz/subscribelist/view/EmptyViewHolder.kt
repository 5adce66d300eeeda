/*
 * Holds one inflated row layout; the secondary constructor inflates it without attaching it, so
 * RecyclerView adds it to parent itself.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
        inflater.inflate(R.layout.f6, parent, false)
    ) {
    }
}
