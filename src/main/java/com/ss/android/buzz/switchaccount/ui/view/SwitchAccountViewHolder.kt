/*
 * Holds one account row inflated from R.layout.b7. SwitchAccountDelegate looks up the avatar,
 * name, group and button views inside it.
 */
package com.ss.android.buzz.switchaccount.ui.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class SwitchAccountViewHolder(itemView: View) : BaseViewHolder(itemView) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) : this(
        inflater.inflate(
            R.layout.b7,
            parent,
            false
        )
    )
}
