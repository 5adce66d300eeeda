/*
 * Binds a person search result to its card view and supplies the action for the card's "more"
 * slot. bind passes the result's users to the card view, or an empty list when there are none. It
 * also passes a callback that, when run, opens the user results search page from the current
 * activity. Before opening, the callback tags the shared event parameters and passes along the
 * current keyword.
 */
package com.ss.android.buzz.feed.search.card.person.view

import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.search.card.person.state.PersonSearchResult
import com.ss.android.buzz.search.SearchViewModelSource
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams

class BuzzGeneralSearchPersonCardHolder(
    val cardView: BuzzGeneralSearchPersonCardView,
    val eventParamHelper: EventParams,
    val viewModel: SearchViewModelSource
) : FeedViewHolder<PersonSearchResult>(cardView) {
    override fun bind(data: PersonSearchResult) {
        cardView.bindData(data.items ?: emptyList(), eventParamHelper)  {
            // If no activity is current, the callback does nothing.
            AppController.getInstance().getCurrentActivity()?.let {
                SmartRouter.buildRoute(it, "//buzz/search/user_result")
                    .also {
                        // These values are written into the shared eventParamHelper object itself,
                        // not into a copy, before it is attached to the route.
                        eventParamHelper.putString("follow_source", "search_all", false)
                        eventParamHelper.putString("enter_profile_click_by", "search_all", false)
                        // The keyword falls back to an empty string when the view model holds no
                        // result yet.
                        it.withEventHelper(eventParamHelper)
                            .withParam(
                                "search_from",
                                "search_card_more"
                            )
                            .withParam(
                                "keyword",
                                viewModel.results.value?.keyword ?: ""
                            )
                            .open()
                    }
            }
        }
    }
}
