/*
 * A card with five person slots that spreads a list of users across them. bindData fills the
 * leading slots with users and decides whether the last slot shows "more" or stays hidden. Each
 * user slot gets its own EventParams derived from the shared one, while the "more" and hidden
 * slots receive the shared one directly.
 */
package com.ss.android.buzz.feed.search.card.person.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.feed.search.card.person.state.PersonCardState.HiddenState
import com.ss.android.buzz.feed.search.card.person.state.PersonCardState.MoreState
import com.ss.android.buzz.feed.search.card.person.state.PersonCardState.UserState
import com.ss.android.framework.statistic.event2.EventParams

class BuzzGeneralSearchPersonCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.eg, this)
    }

    /**
     * Slot order follows the ids user1 to user5, and bindData treats the last entry as the "more"
     * slot. A missing id fails at construction through the !! check.
     */
    private val itemViews = listOf<BuzzGeneralSearchPersonCardItemView>(
        findViewById(R.id.user1)!!,
        findViewById(R.id.user2)!!,
        findViewById(R.id.user3)!!,
        findViewById(R.id.user4)!!,
        findViewById(R.id.user5)!!
    )

    fun bindData(
        data: List<BuzzUser>,
        eventParamHelper: EventParams,
        onMoreClick: () -> Unit
    ) {
        // all slots but the last show users; the last one shows "more" only when the others are full
        val dataFixSize = data.take(itemViews.size - 1)
        // For example, with 6 users dataFixSize holds 4, so slots 0 to 3 show users and slot 4
        // shows "more". With 2 users, slots 0 and 1 show users and slots 2 to 4 are hidden. With
        // an empty list, all five slots are hidden.
        itemViews.forEachIndexed { index, itemView ->
            if (index < dataFixSize.size) {
                // Each user slot receives a new EventParams built from the shared one plus this
                // class name.
                itemView.bindData(
                    UserState(dataFixSize[index]),
                    EventParams(eventParamHelper, javaClass.name),
                    onMoreClick)
            } else if (index == itemViews.size - 1) {
                if (dataFixSize.size == itemViews.size - 1) {
                    itemView.bindData(MoreState, eventParamHelper, onMoreClick)
                } else {
                    itemView.bindData(HiddenState, eventParamHelper, onMoreClick)
                }
            } else {
                itemView.bindData(HiddenState, eventParamHelper, onMoreClick)
            }
        }
    }
}
