/*
 * Creates and fills the person search result card in the feed list. createHolder builds a
 * full-width card view and hands it to a new holder, together with the shared event parameters and
 * the search view model. bindData then passes each result to that holder's bind.
 */
package com.ss.android.buzz.feed.search.card.person.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.search.card.person.state.PersonSearchResult
import com.ss.android.buzz.search.SearchViewModelSource
import com.ss.android.framework.statistic.event2.EventParams

class BuzzGeneralSearchPersonCardBinder(val eventParamHelper: EventParams, val viewModel: SearchViewModelSource) : AbstractFeedCardBinder<PersonSearchResult, BuzzGeneralSearchPersonCardHolder>(){
    override fun bindData(holder: BuzzGeneralSearchPersonCardHolder, item: PersonSearchResult) {
        holder.bind(item)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): BuzzGeneralSearchPersonCardHolder {
        return BuzzGeneralSearchPersonCardHolder(
            BuzzGeneralSearchPersonCardView(inflater.context).apply {
                // Full width with wrap-content height, so the card spans the list and grows with
                // its rows of slots.
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            },
            eventParamHelper,
            viewModel
        )
    }
}
