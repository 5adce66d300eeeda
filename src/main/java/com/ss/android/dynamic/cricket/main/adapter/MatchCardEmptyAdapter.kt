/*
 * Binds the empty-match placeholder card in a multitype list: nothing is bound per item, and each
 * new card is sized from the screen width, with its two rank icons and its description pushed down
 * by a margin that scales with the card height.
 */
package com.ss.android.dynamic.cricket.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter.PlaceholderViewHolder
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.dynamic.cricket.R
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

class MatchCardEmptyAdapter : ItemViewBinder<MatchModel.EmptyMatchModel, PlaceholderViewHolder>() {

    override fun onBindViewHolder(holder: PlaceholderViewHolder, item: MatchModel.EmptyMatchModel) {
        // empty
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PlaceholderViewHolder {
        val view = inflater.inflate(
            R.layout.cricket_match_card_empty_item,
            parent, false
        )

        // Inflating with the parent and attachToRoot false gives the root layout params from that
        // parent, so they are there to resize.
        val oldLp = view.layoutParams
        // The width is 87% of the screen width and the height is 63% of that width. For example, a
        // 1000 px screen gives a card 870 by 548 px.
        oldLp.width = (ScreenUtils.getScreenWidth(parent.context) * 0.87f).toInt()
        oldLp.height = (oldLp.width * 0.63f).toInt()

        // The top margin is 14/198 of the card height, so a 548 px card gets a 38 px margin.
        val margin = (oldLp.height * 14f / 198f).toInt()
        val team1Icon = view.findViewById<View>(R.id.cricket_match_card_rank_one)!!
        (team1Icon.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, margin, 0, 0)
        val team2Icon = view.findViewById<View>(R.id.cricket_match_card_rank_two)!!
        (team2Icon.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, margin, 0, 0)
        val descView = view.findViewById<View>(R.id.cricket_match_card_desc)!!
        (descView.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(0, margin, 0, 0)

        return PlaceholderViewHolder(view)
    }
}
