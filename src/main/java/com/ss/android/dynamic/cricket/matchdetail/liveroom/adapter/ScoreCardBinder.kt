/*
 * Renders a header row of a live score card list. onCreateViewHolder wraps a new
 * LiveScoreCardItemView in a holder, and onBindViewHolder fills that view's column labels and name
 * from a HeaderItem, then applies one text color.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.dynamic.chatroom.cricket.HeaderItem
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore.LiveScoreCardItemView

class ScoreCardBinder : me.drakeet.multitype.ItemViewBinder<HeaderItem, LiveScoreCardViewHolder>() {
    override fun onBindViewHolder(viewHolder: LiveScoreCardViewHolder, item: HeaderItem) {
        val card = viewHolder.cardView
        val title = item.title
        // Index 0 writes R, B, 4s, 6s and SR, and any other index writes O, M, R, W and ER into
        // the same five TextViews. Both branches set all five, so a recycled view never keeps the
        // other set's labels.
        if (item.index == 0) {
            card.findViewById<TextView>(R.id.tv_score_card_r)!!.text = "R"
            card.findViewById<TextView>(R.id.tv_score_card_b)!!.text = "B"
            card.findViewById<TextView>(R.id.tv_score_card_4s)!!.text = "4s"
            card.findViewById<TextView>(R.id.tv_score_card_6s)!!.text = "6s"
            card.findViewById<TextView>(R.id.tv_score_card_sr)!!.text = "SR"
        } else {
            card.findViewById<TextView>(R.id.tv_score_card_r)!!.text = "O"
            card.findViewById<TextView>(R.id.tv_score_card_b)!!.text = "M"
            card.findViewById<TextView>(R.id.tv_score_card_4s)!!.text = "R"
            card.findViewById<TextView>(R.id.tv_score_card_6s)!!.text = "W"
            card.findViewById<TextView>(R.id.tv_score_card_sr)!!.text = "ER"
        }
        card.findViewById<TextView>(R.id.tv_score_card_name)!!.text = title
        card.setTextColors(Color.parseColor("#9CA4AE"))
    }

    /**
     * Builds the item view in code and uses the inflater only for its context, so each holder gets
     * a fresh view.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LiveScoreCardViewHolder {
        val itemView = LiveScoreCardItemView(inflater.context)
        return LiveScoreCardViewHolder(itemView)
    }
}
