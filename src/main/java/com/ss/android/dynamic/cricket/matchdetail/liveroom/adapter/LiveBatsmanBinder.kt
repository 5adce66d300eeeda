/*
 * Binds a partnership batsman entry into a full live scorecard row with six columns: name, runs,
 * balls, fours, sixes and strike rate. It first sets the typeface on every column, then the texts,
 * then the text colour.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.dynamic.chatroom.cricket.PartnershipItem
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore.LiveScoreCardItemView
import me.drakeet.multitype.ItemViewBinder

class LiveBatsmanBinder : ItemViewBinder<PartnershipItem, LiveScoreCardViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LiveScoreCardViewHolder(LiveScoreCardItemView(inflater.context))

    override fun onBindViewHolder(holder: LiveScoreCardViewHolder, item: PartnershipItem) {
        val cardView = holder.cardView
        val batsmen = item.batsmen
        // The batsman on strike is shown in bold
        (batsmen.isOnStrike == true).apply {
            // isOnStrike is nullable, and only an explicit true gives bold; false and null both
            // give normal. Both branches set all six typefaces because views are recycled. A row
            // that once showed the striker in bold would otherwise stay bold for a non-striker.
            val typeface = if (this) Typeface.BOLD else Typeface.NORMAL
            (cardView.findCachedView(R.id.tv_score_card_name) as TextView).typeface =
                Typeface.defaultFromStyle(typeface)
            (cardView.findCachedView(R.id.tv_score_card_r) as TextView).typeface =
                Typeface.defaultFromStyle(typeface)
            (cardView.findCachedView(R.id.tv_score_card_b) as TextView).typeface =
                Typeface.defaultFromStyle(typeface)
            (cardView.findCachedView(R.id.tv_score_card_4s) as TextView).typeface =
                Typeface.defaultFromStyle(typeface)
            (cardView.findCachedView(R.id.tv_score_card_6s) as TextView).typeface =
                Typeface.defaultFromStyle(typeface)
            (cardView.findCachedView(R.id.tv_score_card_sr) as TextView).typeface =
                Typeface.defaultFromStyle(typeface)
        }
        (cardView.findCachedView(R.id.tv_score_card_name) as TextView).text = batsmen.batsman_name
        (cardView.findCachedView(R.id.tv_score_card_r) as TextView).text = batsmen.runs
        (cardView.findCachedView(R.id.tv_score_card_b) as TextView).text = batsmen.balls
        (cardView.findCachedView(R.id.tv_score_card_4s) as TextView).text = batsmen.fours
        (cardView.findCachedView(R.id.tv_score_card_6s) as TextView).text = batsmen.sixes
        (cardView.findCachedView(R.id.tv_score_card_sr) as TextView).text = batsmen.strikeRate
        // The colour is parsed from the hex string on every bind and handed to the card view as
        // one colour. This runs after the texts are set.
        cardView.setTextColors(Color.parseColor("#131422"))
    }
}
