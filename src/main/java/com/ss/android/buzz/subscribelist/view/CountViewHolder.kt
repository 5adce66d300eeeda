/*
 * Holds the count row view, inflated from R.layout.jh into the parent without attaching it, since
 * RecyclerView attaches item views itself.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class CountViewHolder(itemView: View) : BaseViewHolder(itemView) {
    constructor(inflater: LayoutInflater, container: ViewGroup) : this(
        inflater.inflate(
            R.layout.jh,
            container, false
        )
    )
}
