/*
 * Binds a bowler entry into the same live scorecard row used for batsmen. It fills the six columns
 * from the bowler's figures, then sets the text colour.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.dynamic.chatroom.cricket.BowlerCardItem
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore.LiveScoreCardItemView
import me.drakeet.multitype.ItemViewBinder

class LiveBowlerBinder : ItemViewBinder<BowlerCardItem, LiveScoreCardViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LiveScoreCardViewHolder(LiveScoreCardItemView(inflater.context))

    /**
     * The batsman column ids are reused with bowler meanings. "r" holds overs, "b" maidens, "4s"
     * runs, "6s" wickets and "sr" the economy rate. A bowler row therefore occupies the same six
     * slots as a batsman row.
     */
    override fun onBindViewHolder(holder: LiveScoreCardViewHolder, item: BowlerCardItem) {
        val cardView = holder.cardView
        val bowler = item.bowler
        (cardView.findCachedView(R.id.tv_score_card_name) as TextView).text = bowler.bowler_name
        (cardView.findCachedView(R.id.tv_score_card_r) as TextView).text = bowler.overs
        (cardView.findCachedView(R.id.tv_score_card_b) as TextView).text = bowler.maidens
        (cardView.findCachedView(R.id.tv_score_card_4s) as TextView).text = bowler.runs
        (cardView.findCachedView(R.id.tv_score_card_6s) as TextView).text = bowler.wickets
        (cardView.findCachedView(R.id.tv_score_card_sr) as TextView).text = bowler.economyrate
        cardView.setTextColors(Color.parseColor("#131422"))
    }
}
