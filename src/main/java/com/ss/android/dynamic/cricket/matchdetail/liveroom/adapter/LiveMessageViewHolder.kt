/*
 * Holds a LiveMessageItemView as the row's root and exposes it for the message binder.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.LiveMessageItemView

class LiveMessageViewHolder(val messageView: LiveMessageItemView) :
    RecyclerView.ViewHolder(messageView)
