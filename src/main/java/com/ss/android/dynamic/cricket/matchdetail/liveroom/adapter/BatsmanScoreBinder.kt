/*
 * Shows one batsman as a small scorecard row. Each row gets a new LittleScoreCardItemView in a
 * LittleScoreCardViewHolder. Binding fills the name and a runs-and-balls label through the view's
 * cached child lookups.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.dynamic.chatroom.cricket.BatsmanListItem
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore.LittleScoreCardItemView
import me.drakeet.multitype.ItemViewBinder

class BatsmanScoreBinder : ItemViewBinder<BatsmanListItem, LittleScoreCardViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LittleScoreCardViewHolder(LittleScoreCardItemView(inflater.context))

    /**
     * A null name shows as empty text. The score label is runs, then balls in brackets, so 34 runs
     * off 20 balls reads "34(20)".
     */
    override fun onBindViewHolder(holder: LittleScoreCardViewHolder, item: BatsmanListItem) {
        val cardView = holder.cardView
        val batsman = item.batsmen
        (cardView.findCachedView(R.id.tv_player_name) as TextView).text = batsman.name ?: ""
        (cardView.findCachedView(R.id.tv_score) as TextView).text = "${batsman.runs}(${batsman.balls})"
    }
}
