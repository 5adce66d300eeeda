/*
 * Row holder for the add-contacts card that inflates its layout without attaching it, leaving that
 * to RecyclerView. containerView returns itemView, so view lookups search this row.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import kotlinx.android.extensions.LayoutContainer

class AddContactsViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.bg,
        parent,
        false
    )
), LayoutContainer {
    override val containerView: View?
        get() = itemView
}
