/*
 * Holds a LittleScoreCardItemView as the row's root and exposes it so binders can fill its cached
 * children.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore.LittleScoreCardItemView

class LittleScoreCardViewHolder(val cardView: LittleScoreCardItemView) :
    RecyclerView.ViewHolder(cardView)
