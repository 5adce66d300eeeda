/*
 * Holder for the spacer row; the secondary constructor inflates its layout unattached so the list
 * can add it.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.buzz.share.lite.R

class SpacerViewHolder(itemView: View) : BaseViewHolder(itemView) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
        inflater.inflate(R.layout.f7, parent, false)
    )
}
