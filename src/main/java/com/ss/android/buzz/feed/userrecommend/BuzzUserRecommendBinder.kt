/*
 * Binds recommended-user cards into the feed. createHolder tags the shared EventParams with follow
 * source and card position, inflates the card layout and builds a view holder around the same
 * EventParams, network client and request context. bindData stores the response's impression id in
 * those params, then hands the response to the holder's bind, so all holders from one binder share
 * one params object.
 */
package com.ss.android.buzz.feed.userrecommend

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.common.utility.NetworkClient
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse
import com.ss.android.buzz.userrecommend.view.BuzzUserRecommendCardView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.RequestContext

class BuzzUserRecommendBinder(
    val eventParamHelper: EventParams,
    val networkClient: NetworkClient,
    val requestCtx: RequestContext
) : AbstractFeedCardBinder<RecommendUserResponse, BuzzUserRecommendViewHolder>() {


    override fun bindData(holder: BuzzUserRecommendViewHolder, item: RecommendUserResponse) {
        with (holder as BuzzUserRecommendViewHolder) holder@ {
            with (item as RecommendUserResponse) b@ {
                // Set before bind so the presenter built there reads this response's impression
                // id.
                eventParamHelper.putString("impr_id", impr_Id, false)
                bind(this)
            }
        }
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): BuzzUserRecommendViewHolder {
        eventParamHelper.putString("follow_source", "feed_recommend_people_card", false)
        eventParamHelper.putString("card_show_position", "Feed", false)
        val cardView = inflater.inflate(R.layout.dy, parent, false) as BuzzUserRecommendCardView
        return BuzzUserRecommendViewHolder(cardView, eventParamHelper, networkClient, requestCtx)
    }
}
