/*
 * Holder for the load-more row; the secondary constructor inflates its layout into parent without
 * attaching it.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class LoadMoreViewHolder(itemView: View) : BaseViewHolder(itemView) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
        inflater.inflate(R.layout.f7, parent, false)
    ) {
    }
}
