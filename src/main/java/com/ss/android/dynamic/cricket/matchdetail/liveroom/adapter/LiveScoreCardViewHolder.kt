/*
 * Holds a LiveScoreCardItemView as the row's root and exposes it for live scorecard binders.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore.LiveScoreCardItemView

class LiveScoreCardViewHolder(val cardView: LiveScoreCardItemView) : RecyclerView.ViewHolder(cardView)
