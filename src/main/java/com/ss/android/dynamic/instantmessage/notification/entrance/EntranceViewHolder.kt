package com.ss.android.dynamic.instantmessage.notification.entrance

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import kotlinx.android.extensions.LayoutContainer

class EntranceViewHolder (
    inflater: LayoutInflater,
    parent: ViewGroup
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(inflater.inflate(R.layout.gr, parent, false)), LayoutContainer {
    /**
     * This always returns itemView, so the binder's null-safe calls on containerView always reach
     * the view.
     */
    override val containerView: View?
        get() = itemView
}
