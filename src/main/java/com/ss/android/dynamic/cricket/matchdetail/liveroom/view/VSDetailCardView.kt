/*
 * A vertical LinearLayout that inflates the versus card layout into itself and turns a
 * LiveScoreCard into a flat list of rows for a multi-type adapter. buildItems returns a fixed
 * Batsmen header, then the batsmen now batting, then a Bowler header, then the bowlers now
 * bowling.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.LiveScoreCard
import com.ss.android.dynamic.chatroom.cricket.BowlerCardItem
import com.ss.android.dynamic.chatroom.cricket.HeaderBase
import com.ss.android.dynamic.chatroom.cricket.HeaderItem
import com.ss.android.dynamic.chatroom.cricket.PartnershipItem
import com.ss.android.dynamic.cricket.R

class VSDetailCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    var expanded: Boolean = false

    init {
        View.inflate(context, R.layout.vs_card_view, this)
        orientation = VERTICAL
    }

    @JvmField
    val presenter = SafeMultiTypeAdapter()

    fun buildItems(card: LiveScoreCard) : List<HeaderBase> {
        var headerItems: MutableList<HeaderBase> = arrayListOf<HeaderBase>()
        headerItems.add(HeaderItem("Batsmen",0))

        // Only batsmen whose isBatting is exactly true are kept. A null innings, a null list or a
        // null flag adds nothing, so the Bowler header then follows the Batsmen header directly.
        card.innings?.batsmen?.filter { it.isBatting == true }?.forEach {
            var item = PartnershipItem(it)
            headerItems.add(item)
        }

        headerItems.add(HeaderItem("Bowler",1))

        card.innings?.bowlers?.filter { it.isBowlingNow == true }?.forEach {
            var item = BowlerCardItem(it)
            headerItems.add(item)
        }
        return headerItems
    }
}
