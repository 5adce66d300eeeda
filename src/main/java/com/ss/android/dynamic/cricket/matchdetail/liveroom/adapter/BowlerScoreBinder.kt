/*
 * Shows one bowler as a small scorecard row, using the same item view and holder as the batsman
 * rows. Binding fills the name and a single dash-joined figures label.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.dynamic.chatroom.cricket.BowlerItem
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore.LittleScoreCardItemView
import me.drakeet.multitype.ItemViewBinder

class BowlerScoreBinder : ItemViewBinder<BowlerItem, LittleScoreCardViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LittleScoreCardViewHolder(LittleScoreCardItemView(inflater.context))

    /**
     * The figures are overs, maidens, runs and wickets joined by dashes. For example, 4 overs, 0
     * maidens, 28 runs and 2 wickets read "4-0-28-2". The name is assigned with no fallback.
     */
    override fun onBindViewHolder(holder: LittleScoreCardViewHolder, item: BowlerItem) {
        val cardView = holder.cardView
        val bowler = item.bowler
        (cardView.findCachedView(R.id.tv_player_name) as TextView).text = bowler.name
        (cardView.findCachedView(R.id.tv_score) as TextView).text =
            "${bowler.overs}-${bowler.maidens}-${bowler.runs}-${bowler.wickets}"
    }
}
