/*
 * Drives a feed card showing a text poll by fanning each step out to child presenters for warning
 * tips, fans broadcast, user head, content, action bar and two poll covers. bindData pushes the
 * parts of the model to each child and picks the active cover from whether a poll result cover
 * exists. bind then registers this presenter as observer of the head, content, action bar and
 * active cover, so the events they raise arrive in onAction. onPause forwards only to the active
 * cover, while release detaches from every child.
 */
package com.ss.android.buzz.feed.card.textpollcard.presenter

import android.net.Uri
import android.text.TextUtils
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.card.textpollcard.TextPollCardContract
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.component.action.BuryAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.FavAction
import com.ss.android.buzz.feed.component.action.ProgressAction
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastParams
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.warning.WarningContract
import com.ss.android.buzz.feed.component.head.warning.WarningParams
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.TextPollContainerContract
import com.ss.android.buzz.feed.component.mediacover.TextPollContract
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

class BuzzTextPollCardPresenter(view: TextPollCardContract.View, paramHelper: EventParams, config: BuzzTextPollCardConfig, mWarningTipsPresenter: WarningContract.WarningPresenter, mBuzzFansBroadcastPresenter: BuzzFansBroadcastPresenter, mUserHeadPresenter: BuzzHeadContract.HeadPresenter, mContentPresenter: BuzzContentContract.ContentPresenter, mActionBarPresenter: IBuzzActionBarContract.ActionBarPresenter, mTextPollCoverPresenter: TextPollContract.TextPollPresenter, mTextPollRepostCoverPresenter: TextPollContainerContract.TextPollContainerPresenter) : BuzzBaseCardPresenter<TextPollCardModel, TextPollCardContract.Presenter, TextPollCardContract.View, BuzzTextPollCardConfig>(view, paramHelper, config), TextPollCardContract.Presenter {
    // True when the poll result cover is shown instead of the plain poll cover
    private var hasMediaCover: Boolean = false
    /**
     * The child presenters come in through the constructor and are assigned once in init; the card
     * never creates or swaps them afterwards.
     */
    private val warningTipsPresenter: WarningContract.WarningPresenter
    private val fansBroadcastPresenter: BuzzFansBroadcastPresenter
    private val userHeadPresenter: BuzzHeadContract.HeadPresenter
    private val contentPresenter: BuzzContentContract.ContentPresenter
    private val actionBarPresenter: IBuzzActionBarContract.ActionBarPresenter
    private val textPollCoverPresenter: TextPollContract.TextPollPresenter
    private val textPollRepostCoverPresenter: TextPollContainerContract.TextPollContainerPresenter
    /**
     * Only the cover chosen by the most recent bindData is paused; the other cover is left alone.
     */
    public override fun onPause() {
        if (hasMediaCover){
            textPollRepostCoverPresenter.onPause()
        } else {
            textPollCoverPresenter.onPause()
        }
    }

    /**
     * Removes this presenter from all five observed children, both covers included whatever
     * hasMediaCover says, so a recycled card receives no more events from either cover after
     * super.release().
     */
    override fun release() {
        super.release()
        this.userHeadPresenter.removeObserver(this)
        this.contentPresenter.removeObserver(this)
        this.actionBarPresenter.removeObserver(this)
        this.textPollCoverPresenter.removeObserver(this)
        this.textPollRepostCoverPresenter.removeObserver(this)
        this.userHeadPresenter.onDestroy()
        this.contentPresenter.onResume()
        this.actionBarPresenter.refreshActions()
        this.textPollCoverPresenter.onCreate()
        this.textPollRepostCoverPresenter.onCreate()
    }

    /**
     * Reads hasMediaCover, so bindData must run first; if bind is called before any bindData, the
     * flag is still false and the plain poll cover is chosen. Observers are added after the
     * children's onAction calls, and only on the active cover.
     */
    override fun bind() {
        super.bind()
        this.userHeadPresenter.onAction()
        this.contentPresenter.onAction()
        this.actionBarPresenter.onAction()
        if (this.hasMediaCover) {
            this.textPollRepostCoverPresenter.onAction()
        } else {
            this.textPollCoverPresenter.onAction()
        }
        this.userHeadPresenter.addObserver(this)
        this.contentPresenter.addObserver(this)
        this.actionBarPresenter.addObserver(this)
        if (hasMediaCover) {
            this.textPollRepostCoverPresenter.addObserver(this)
        } else {
            this.textPollCoverPresenter.addObserver(this)
        }
    }

    /**
     * Handles events from observed children after the base class has seen them; events of any
     * other type are ignored here.
     */
    public override fun onAction(action: ComponentEvent) {
        super.onAction(action)
        when (action) {
            is FavAction -> {
                this.actionBarPresenter.bindAction(com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract.ActionType.FAV_VIEW, state = true)
            }
            is ProgressAction -> {
                // A progress event's count becomes the view's tag index.
                this.view.setTagIndex(action.count)
            }
            is BuryAction -> {
                // A bury sets the dig button's flag only when the user has not already dug this
                // item.
                if (!this.model.feedActionModel.userDig) {
                    this.actionBarPresenter.bindAction(com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract.ActionType.DIG_VIEW, flag = true)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Opens a link from the card text through SchemaRouter, with tracking params derived from the
     * card's own; topic_click_position and source_position both end up as content_feed.
     */
    override fun openUrl(url: String) {
        val eventParams = EventParams(eventParamHelper, BuzzArticleTagCellView::class.java.name)
        eventParams.putString("topic_click_position", "content_feed", false)
        eventParams.putString("source_position", eventParams.getString("topic_click_position"), false)
        eventParams.putString("source_impr_id", sourceImprId, false)
        val categoryName = eventParamHelper.getString("category_name")
        // source_category_name is left out when the card's category_name is null or empty.
        if (!TextUtils.isEmpty(categoryName)) {
            eventParams.putString("source_category_name", categoryName, false)
        }
        SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, null, true, eventParams)
    }

    override fun bindData(data: TextPollCardModel) {
        val cardModel = data
        super.bindData(cardModel)
        this.fansBroadcastPresenter.bindFansB(FansBroadcastParams(cardModel.article.fansBroadcast, cardModel.article.fansBroadcastLink, cardModel.groupId))
        this.warningTipsPresenter.bindWarning(WarningParams(cardModel.article.articleTips.warningTip))
        val topicListString = cardModel.contentModel.topicListString
        eventParamHelper.putString("topic_id", topicListString, false)
        val article = cardModel.article
        if (null != article) {
            val superTopicPreviewList = article.urlPreview
            if (null != superTopicPreviewList) {
                val superTopicPreview = superTopicPreviewList.firstOrNull()
                if (null != superTopicPreview) {
                    val link = superTopicPreview.link
                    if (null != link) {
                        // The super topic id comes from the query of the first URL preview's link:
                        // a link ending in ?topic_id=42 records 42, and a link without topic_id
                        // records null.
                        eventParamHelper.putString("super_topic_id", Uri.parse(link).getQueryParameter("topic_id"), false)
                    }
                }
            }
        }
        val topicBackgroundPresenter = this.userHeadPresenter.topicBackgroundPresenter
        val actor = this.model.headModel.user

        // isReady is false when there is no author id; otherwise it is true when the action bar is
        // disabled or the author is not the signed-in user. For example, with the action bar
        // enabled and the author being the current user, it is false.
        topicBackgroundPresenter.isReady = actor?.authorId?.let { authorId ->
            !this.config.actionBarEnabled || !AccountServiceHolder.accountService.isCurrentUser(authorId)
        } ?: false
        // The head model's profile-page flag mirrors actionBarEnabled.
        this.model.headModel.isProfilePage = this.config.actionBarEnabled
        this.userHeadPresenter.bindHeadInfo(cardModel.headModel, true)
        this.contentPresenter.bindModel(cardModel.contentModel)
        this.actionBarPresenter.setBarState(cardModel.feedActionModel)
        // A present pollResultCover selects the repost cover presenter and sets hasMediaCover,
        // which bind and onPause read later; a null one selects the plain poll cover.
        val pollResultCoverModel = cardModel.pollResultCover
        if (pollResultCoverModel == null) {
            hasMediaCover = false
            this.textPollCoverPresenter.bind(cardModel.pollCoverModel)
            textPollRepostCoverPresenter.onStart()
        } else {
            hasMediaCover = true
            this.textPollRepostCoverPresenter.bind(pollResultCoverModel)
            this.textPollCoverPresenter.onStart()
        }
    }

    init {
        this.warningTipsPresenter = mWarningTipsPresenter
        this.fansBroadcastPresenter = mBuzzFansBroadcastPresenter
        this.userHeadPresenter = mUserHeadPresenter
        this.contentPresenter = mContentPresenter
        this.actionBarPresenter = mActionBarPresenter
        this.textPollCoverPresenter = mTextPollCoverPresenter
        this.textPollRepostCoverPresenter = mTextPollRepostCoverPresenter
        // Gives the view a back reference so that its input reaches this presenter.
        this.view.presenter = this
    }
}
