/*
 * Holds one follow-list row, inflated from its layout without attaching it to the parent, and
 * exposes that row as the LayoutContainer root.
 */
package com.ss.android.buzz.onekeyfollow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import kotlinx.android.extensions.LayoutContainer

class OneKeyFollowViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.gy, parent, false)), LayoutContainer {
    override val containerView: View?
        get() = itemView
}
