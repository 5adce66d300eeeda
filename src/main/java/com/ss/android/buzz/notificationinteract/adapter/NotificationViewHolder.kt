/*
 * Holds one notification row; the secondary constructor inflates R.layout.f7 against the parent
 * without attaching it, leaving attachment to the list.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R

class NotificationViewHolder(itemView: View) : BaseViewHolder(itemView) {
    constructor(inflater: LayoutInflater, parent: ViewGroup) :
            this(inflater.inflate(R.layout.f7, parent, false))
}
