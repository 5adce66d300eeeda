/*
 * Holder for the empty row. The secondary constructor inflates its layout without attaching it to
 * the parent.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class EmptyViewHolder(itemView: View) : BaseViewHolder(itemView) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
        inflater.inflate(R.layout.f6, parent, false)
    )
}
