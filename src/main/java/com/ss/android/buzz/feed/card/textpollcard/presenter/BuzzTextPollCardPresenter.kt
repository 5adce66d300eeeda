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
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.AppInit
import com.ss.android.framework.statistic.event2.EventParams

class BuzzTextPollCardPresenter(view: TextPollCardContract.View, paramHelper: EventParams, config: BuzzTextPollCardConfig, mWarningTipsPresenter: WarningContract.WarningPresenter, mBuzzFansBroadcastPresenter: BuzzFansBroadcastPresenter, mUserHeadPresenter: BuzzHeadContract.HeadPresenter, mContentPresenter: BuzzContentContract.ContentPresenter, mActionBarPresenter: IBuzzActionBarContract.ActionBarPresenter, mTextPollCoverPresenter: TextPollContract.TextPollPresenter, mTextPollRepostCoverPresenter: TextPollContainerContract.TextPollContainerPresenter) : BuzzBaseCardPresenter<TextPollCardContract.View, BuzzTextPollCardConfig>(view, paramHelper, config), TextPollCardContract.Presenter {
    // True when the poll result cover is shown instead of the plain poll cover
    private var hasMediaCover: Boolean = false
    private val warningTipsPresenter: WarningContract.WarningPresenter
    private val fansBroadcastPresenter: BuzzFansBroadcastPresenter
    private val userHeadPresenter: BuzzHeadContract.HeadPresenter
    private val contentPresenter: BuzzContentContract.ContentPresenter
    private val actionBarPresenter: IBuzzActionBarContract.ActionBarPresenter
    private val textPollCoverPresenter: TextPollContract.TextPollPresenter
    private val textPollRepostCoverPresenter: TextPollContainerContract.TextPollContainerPresenter
    /**
     * Pauses only the cover chosen by the most recent bindData; the other cover presenter is left
     * alone.
     */
    public override fun onPause() {
        if (hasMediaCover){
            textPollRepostCoverPresenter.onPause()
        } else {
            textPollCoverPresenter.onPause()
        }
    }

    /**
     * Detaches this card from both cover presenters, because which one was observed depends on the
     * last bindData.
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
     * Must run after bindData, because hasMediaCover is set there and picks which cover presenter
     * is bound and observed here.
     */
    override fun bind() {
        super.bind()
        this.userHeadPresenter.bind()
        this.contentPresenter.bind()
        this.actionBarPresenter.bind()
        if (this.hasMediaCover) {
            this.textPollRepostCoverPresenter.bind()
        } else {
            this.textPollCoverPresenter.bind()
        }
        // Observers are registered only after every child is bound.
        this.userHeadPresenter.addObserver(this)
        this.contentPresenter.addObserver(this)
        this.actionBarPresenter.addObserver(this)
        if (hasMediaCover) {
            this.textPollRepostCoverPresenter.addObserver(this)
        } else {
            this.textPollCoverPresenter.addObserver(this)
        }
    }

    public override fun onAction(action: ComponentEvent) {
        super.onAction(action)
        when (action) {
            is FavAction -> {
                this.actionBarPresenter.bindAction(com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract.ActionType.FAV_VIEW, isSelected = true)
            }
            is ProgressAction -> {
                ((this.view)).setProgress(action.count)
            }
            is BuryAction -> {
                // The dig view is animated only when the user has not already dug this item.
                if (!(((this.model) as TextPollCardModel).getFeedActionModel().userDig)) {
                    this.actionBarPresenter.bindAction(com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract.ActionType.DIG_VIEW, withAnimation = true)
                }
            }
            else -> {
            }
        }
    }

    override fun openUrl(url: String) {
        val eventParams = EventParams(eventParamHelper, BuzzArticleTagCellView::class.java.name)
        eventParams.put("topic_click_position", "content_feed", false)
        // Copies the value just stored, so both keys hold "content_feed".
        eventParams.put("source_position", eventParams.get("topic_click_position"), false)
        eventParams.put("source_impr_id", getSourceImprId(), false)
        val categoryName = eventParamHelper.get("category_name")
        // TextUtils.isEmpty is true for null and "", so the key is added only for a real category
        // name.
        if (!TextUtils.isEmpty(categoryName)) {
            eventParams.put("source_category_name", categoryName, false)
        }
        SchemaRouter.openUrl(AppInit.sApplication, url, fromFeed = true, eventParams = eventParams)
    }

    override fun bindData(data: ArticleCardData) {
        // Throws ClassCastException if a different card data type reaches this presenter.
        val cardModel = data as TextPollCardModel
        super.bindData(cardModel)
        this.fansBroadcastPresenter.bindFansB(FansBroadcastParams(cardModel.getArticle().fansBroadcast, cardModel.getArticle().fansBroadcastLink, cardModel.groupId))
        this.warningTipsPresenter.bindWarning(WarningParams(cardModel.getArticle().articleTips.warningTip))
        val topicListString = cardModel.getContentModel().getTopicListString()
        eventParamHelper.put("topic_id", topicListString, false)
        val article = cardModel.getArticle()
        if (null != article) {
            val superTopicPreviewList = article.urlPreview
            if (null != superTopicPreviewList) {
                val superTopicPreview = superTopicPreviewList.firstOrNull()
                if (null != superTopicPreview) {
                    val str = superTopicPreview.link
                    if (null != str) {
                        // Only the first URL preview is read. If its link has no topic_id query
                        // parameter, getQueryParameter returns null and that null is what gets
                        // stored.
                        eventParamHelper.put("super_topic_id", Uri.parse(str).getQueryParameter("topic_id"), false)
                    }
                }
            }
        }
        val topicBackgroundPresenter = this.userHeadPresenter.getTopicBackgroundPresenter()
        val actor = (this.model as TextPollCardModel).getHeadModel().author

        // Null author or authorId gives false. Otherwise it is true unless the action bar is
        // enabled and the author is the current user.
        topicBackgroundPresenter.ready = actor?.authorId?.let { authorId ->
            !(this.config as BuzzTextPollCardConfig).actionBarEnabled || !AccountServiceHolder.isCurrentUser(authorId)
        } ?: false
        (this.model as TextPollCardModel).getHeadModel().actionBarEnabled = (this.config as BuzzTextPollCardConfig).actionBarEnabled
        this.userHeadPresenter.bindHeadInfo(cardModel.getHeadModel())
        this.contentPresenter.bindModel(cardModel.getContentModel())
        this.actionBarPresenter.setBarState(cardModel.getFeedActionModel())
        val pollResultCoverModel = cardModel.pollResultCover
        // A null poll result cover means the plain poll cover is shown. The choice is stored in
        // hasMediaCover for bind and onPause.
        if (pollResultCoverModel == null) {
            hasMediaCover = false
            this.textPollCoverPresenter.bind(cardModel.getPollCoverModel())
            textPollRepostCoverPresenter.onStart()
        } else {
            hasMediaCover = true
            this.textPollRepostCoverPresenter.bind(pollResultCoverModel)
            this.textPollCoverPresenter.onStart()
        }
    }

    /**
     * The view receives this presenter only after every child presenter field is assigned.
     */
    init {
        this.warningTipsPresenter = mWarningTipsPresenter
        this.fansBroadcastPresenter = mBuzzFansBroadcastPresenter
        this.userHeadPresenter = mUserHeadPresenter
        this.contentPresenter = mContentPresenter
        this.actionBarPresenter = mActionBarPresenter
        this.textPollCoverPresenter = mTextPollCoverPresenter
        this.textPollRepostCoverPresenter = mTextPollRepostCoverPresenter
        (this.view).setPresenter(this)
    }
}
