/*
 * Inflates R.layout.q9 into the parent without attaching it, and exposes itemView as
 * containerView, where DownloadItemBinder looks up its views.
 */
package com.ss.android.buzz.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import kotlinx.android.extensions.LayoutContainer

class DownloadViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.q9, parent, false)), LayoutContainer {
    override val containerView: View?
        get() = itemView
}
