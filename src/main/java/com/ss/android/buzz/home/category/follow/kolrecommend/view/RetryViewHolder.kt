/*
 * A holder that inflates the retry row layout, without attaching it to the parent, and exposes
 * itemView as containerView for layout-container view lookups.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import kotlinx.android.extensions.LayoutContainer

class RetryViewHolder(inflater: LayoutInflater, parent: ViewGroup)
    : RecyclerView.ViewHolder(inflater.inflate(R.layout.ka, parent, false)), LayoutContainer {

    override val containerView: View
        get() = itemView
}
