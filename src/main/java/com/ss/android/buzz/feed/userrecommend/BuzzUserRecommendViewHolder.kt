/*
 * Renders a recommended-user card: each bind writes source channel, source type, show stage and
 * profile-entry click source into the shared EventParams, then a fresh UserRecommendPresenter
 * pushes the response into the card view.
 */
package com.ss.android.buzz.feed.userrecommend

import com.bytedance.common.utility.NetworkClient
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.profile.userrecommend.presenter.UserRecommendPresenter
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse
import com.ss.android.buzz.userrecommend.view.BuzzUserRecommendCardView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.RequestContext

class BuzzUserRecommendViewHolder(
    val cardView: BuzzUserRecommendCardView,
    val paramHelper: EventParams,
    val networkClient: NetworkClient,
    val requestCtx: RequestContext
) : FeedViewHolder<RecommendUserResponse>(cardView) {

    override fun bind(data: RecommendUserResponse) {
        val presenter = UserRecommendPresenter(cardView, paramHelper)
        // Uses the params' category_name when present, otherwise the fallback "391".
        paramHelper.putString("source_chnid", paramHelper.getString("category_name") ?: "391", false)
        paramHelper.putInt("source_type", 0)
        paramHelper.putString("show_stage", "recommend_card_more", false)
        paramHelper.putString("enter_profile_click_by", "recommend_people_card", false)
        presenter.onDataLoaded(data)
    }

    /**
     * Nothing happens on attach or detach.
     */
    override fun onAttach() {

    }

    override fun onDetach() {

    }
}
