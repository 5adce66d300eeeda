/*
 * Binds cricket match cards in the feed. It creates a view holder from a layout and hands that
 * holder the binder's own EventParams instance. Before each bind, it writes the card's impression
 * and card ids into that same instance, so every holder made by this binder sees the ids of the
 * card bound most recently.
 */
package com.ss.android.buzz.feed.cricketmatch

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.cricketmatch.model.BuzzMatchModel
import com.ss.android.buzz.feed.cricketmatch.view.CricketMatchViewHolder
import com.ss.android.framework.statistic.event2.EventParams

class BuzzMatchBinder(val eventParamHelper: EventParams) :
    AbstractFeedCardBinder<BuzzMatchModel, CricketMatchViewHolder>() {

    /**
     * The inflated view is not attached to the parent, because the list attaches holder views
     * itself.
     */
    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): CricketMatchViewHolder {
        return CricketMatchViewHolder(inflater.inflate(R.layout.lo, parent, false),
                eventParamHelper)
    }

    override fun bindData(viewHolder: CricketMatchViewHolder, item: BuzzMatchModel) {
        val vh = viewHolder as CricketMatchViewHolder
        val matchModel = item as BuzzMatchModel
        // These values overwrite the previous card's ids in the EventParams object that every
        // holder from this binder shares.
        eventParamHelper.putString("impr_id", matchModel.impr_Id, false)
        eventParamHelper.putLong("card_id", matchModel.id)
        vh.bind(matchModel)
    }

}
