/*
 * Creates and binds text poll feed cards with impression tracking. createHolder inflates the poll
 * card view and builds its holder from the binder's config, network client and request context,
 * with an EventParams made from the binder's params and this class name. bindData lets the
 * impression base class handle the model before the holder draws it.
 */
package com.ss.android.buzz.feed.card.textpollcard

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardConfig
import com.ss.android.buzz.feed.card.textpollcard.view.BuzzTextPollCardHolder
import com.ss.android.buzz.feed.card.textpollcard.view.BuzzTextPollCardView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.utils.RequestContext

class BuzzTextPollCardBinder constructor(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    private val config: BuzzTextPollCardConfig,
    private val mEventParamHelper: EventParams,
    private val mNetwortClient: com.bytedance.common.utility.NetworkClient,
    private val mRequestCtx: RequestContext
) : ImpressionItemViewBinder<TextPollCardModel, BuzzTextPollCardHolder>(impressionGroup, impressionManager) {

    override fun bindData(holder: BuzzTextPollCardHolder, data: TextPollCardModel) {
        super.bindData(holder, data)
        holder.bind(data)
    }

    /**
     * The feed hands its default client, which the app's network layer installs as a
     * com.ss.android.network.NetworkClient (the poll covers post votes through it); any other
     * client makes the cast throw.
     */
    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BuzzTextPollCardHolder {
        // The layout root must be a BuzzTextPollCardView; any other root makes this cast throw.
        val itemView: BuzzTextPollCardView = inflater
            .inflate(R.layout.jm, parent, false) as BuzzTextPollCardView

        // Each holder receives a new EventParams built from mEventParamHelper and this binder's
        // class name, not the binder's own instance.
        return BuzzTextPollCardHolder(itemView, EventParams(
            mEventParamHelper,
            BuzzTextPollCardBinder::class.java.name
        ),
            config, mNetwortClient as NetworkClient, mRequestCtx
        )
    }
}
