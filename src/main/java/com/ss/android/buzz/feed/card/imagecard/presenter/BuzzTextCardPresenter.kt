/*
 * Presents a text feed card by driving child presenters for the head, content, action bar,
 * pre-link, text repost, warning and fans broadcast from one CoverImageCard. bindData splits the
 * card into its optional models and shows or hides each child according to whether its model is
 * present. The hasMediaCover flag it sets is read later by the pre-link branch and by onReady.
 * bind subscribes this presenter to five children so their ComponentEvents reach onAction; release
 * unsubscribes before calling on those children again.
 */
package com.ss.android.buzz.feed.card.imagecard.presenter

import android.net.Uri
import android.text.TextUtils
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.card.imagecard.TextCardContract.ImageCardPresenter
import com.ss.android.buzz.feed.card.imagecard.TextCardContract.ImageCardView
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.component.action.BuryAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastParams
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.warning.WarningContract
import com.ss.android.buzz.feed.component.head.warning.WarningParams
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.PreLinkMediaContract
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.feed.component.prelink.PreLinkContract
import com.ss.android.buzz.feed.component.prelink.PreLinkData
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The view gets this presenter assigned in init. The config is typed as the tertiary action-bar
 * config, and its actionBarEnabled flag is read in bindData.
 */
class BuzzTextCardPresenter(
    view: ImageCardView,
    config: BuzzActionBarPresenterTertiary,
    val paramHelper: EventParams,
    val mWarningTipsPresenter: WarningContract.WarningPresenter,
    val mBuzzFansBroadcastPresenter: BuzzFansBroadcastPresenter,
    val mUserHeadPresenter: BuzzHeadContract.HeadPresenter,
    val mContentPresenter: BuzzContentContract.ContentPresenter,
    val mPreLinkPresenter: PreLinkContract.PreLinkView,
    val mActionBarPresenter: IBuzzActionBarContract.ActionBarPresenter,
    val mTextRepostPresenter: PreLinkMediaContract.PreLinkMediaPresenter
) : BuzzBaseCardPresenter<CoverImageCard, ImageCardPresenter, ImageCardView, BuzzActionBarPresenterTertiary>(view, paramHelper, config),
    ImageCardPresenter {
    /**
     * Set on every bindData from whether the card has a coverModel. It decides which child binds
     * its audio panel in onReady, and it keeps pre-link data from being bound.
     */
    var hasMediaCover = false

    init {
        // Registers this presenter on the view during construction so the view can call back into
        // it, for example through onTopicClick.
        this.view.presenter = this
    }

    /**
     * Releases exactly one of the two link-style children: text repost when the last bound card
     * had a cover model, pre-link otherwise. Before any bindData the flag is false, so pre-link is
     * released.
     */
    override fun onReady() {
        if (hasMediaCover) {
            mTextRepostPresenter.release()
        } else {
            mPreLinkPresenter.release()
        }
    }

    /**
     * Children are bound first, then this presenter subscribes to each, so their component events
     * arrive in onAction.
     */
    override fun bind() {
        super.bind()
        mUserHeadPresenter.onAction()
        mContentPresenter.onAction()
        mActionBarPresenter.onAction()
        mTextRepostPresenter.onAction()
        mPreLinkPresenter.onAction()

        // Only these five children are subscribed. Events from the warning and fans-broadcast
        // presenters do not reach onAction.
        mUserHeadPresenter.addObserver(this)
        mContentPresenter.addObserver(this)
        mActionBarPresenter.addObserver(this)
        mTextRepostPresenter.addObserver(this)
        mPreLinkPresenter.addObserver(this)
    }

    override fun release() {
        super.release()
        // Observers are removed right after the base release, so no child event arrives while the
        // calls that follow run.
        mUserHeadPresenter.removeObserver(this)
        mContentPresenter.removeObserver(this)
        mActionBarPresenter.removeObserver(this)
        mTextRepostPresenter.removeObserver(this)
        mPreLinkPresenter.removeObserver(this)
        mUserHeadPresenter.onDestroy()
        mContentPresenter.onResume()
        mActionBarPresenter.refreshActions()
        mTextRepostPresenter.refreshPreLink()
        mPreLinkPresenter.refresh()
    }

    override fun onAction(action: ComponentEvent) {
        // Base handling runs for every event. Only BuryAction gets extra work here.
        super.onAction(action)
        when (action) {
            is BuryAction -> {
                val actionModel = model.feedActionModel
                // The dig view is flagged when the card has no action model or the user has not
                // dug it. For example, userDig = true leaves the bar untouched.
                if (actionModel == null || !actionModel.userDig) {
                    mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.DIG_VIEW, flag = true)
                }
            }
        }
    }

    override fun onTopicClick(url: String) {
        // Params are built from eventParamHelper and labeled with the tag cell's class name.
        val param = EventParams(eventParamHelper, BuzzArticleTagCellView::class.java.name)
            .apply {
                this.putString("topic_click_position", "content_feed", false)
                // Reads back the value put on the previous line, so both keys carry the same
                // position.
                this.putString("source_position", this.getString("topic_click_position"), false)
                this.putString("source_impr_id", sourceImprId, false)
                val category = eventParamHelper.getString("category_name")
                // A null or empty category is skipped, so source_category_name is not written
                // blank.
                if (!TextUtils.isEmpty(category)) {
                    this.putString("source_category_name", category, false)
                }
            }
        SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, null, true, param)
    }

    override fun bindData(data: CoverImageCard) {
        super.bindData(data)
        // Fans broadcast and warning are bound for every card, whatever other models it has.
        mBuzzFansBroadcastPresenter.bindFansB(FansBroadcastParams(data.article.fansBroadcast, data.article.fansBroadcastLink, data.groupId))
        mWarningTipsPresenter.bindWarning(WarningParams(data.article.articleTips.warningTip))
        val headModel = data.headModel
        if (headModel != null) {
            headModel.isProfilePage = config.actionBarEnabled
            // isReady is true when actionBarEnabled is false or the author is not the current
            // user. A missing user or authorId gives false. For example, enabled = true with the
            // current user as author gives false.
            mUserHeadPresenter.topicBackgroundPresenter.isReady = headModel.user?.authorId?.let {
                !config.actionBarEnabled || !AccountServiceHolder.accountService.isCurrentUser(it)
            } ?: false
            mUserHeadPresenter.updateState(true, true)
            mUserHeadPresenter.bindHeadInfo(headModel, true)
        } else {
            mUserHeadPresenter.updateState(false, false)
        }
        val actionModel = data.feedActionModel
        if (actionModel != null) {
            mActionBarPresenter.updateVisibility(true, true)
            mActionBarPresenter.setBarState(actionModel)
        } else {
            mActionBarPresenter.updateVisibility(false, false)
        }
        // This block must run before the content block, because the hasMediaCover it sets decides
        // the pre-link branch below.
        val preLinkModel = data.coverModel
        if (preLinkModel != null) {
            hasMediaCover = true
            mTextRepostPresenter.setExpanded(true, true)
            mTextRepostPresenter.bindPreLink(preLinkModel)
        } else {
            hasMediaCover = false
            mTextRepostPresenter.setExpanded(false, false)
        }
        val contentModel = data.contentModel
        if (contentModel != null) {
            eventParamHelper.putString("topic_id", contentModel.topicListString, false)
            val article = data.article
            // super_topic_id comes from the topic_id query parameter of the first URL preview's
            // link. For example, a link ending in ?topic_id=42 stores 42. Nothing is written if
            // the article, its preview list or the link is missing.
            article?.urlPreview?.firstOrNull()?.link?.let {
                eventParamHelper.putString("super_topic_id", Uri.parse(it).getQueryParameter("topic_id"), false)
            }

            mContentPresenter.updateState(true, true)
            mContentPresenter.bindModel(contentModel)
            // Uses the first preview entry with a non-empty title and skips entries with empty
            // titles.
            val previewInfo = contentModel.prewViewInfoList.firstOrNull { it.title.isNotEmpty() }
            // Pre-link data is bound only when there is no media cover. Otherwise, or when no
            // titled preview exists, the pre-link view is shown without new data.
            if (previewInfo != null && !hasMediaCover) {
                mPreLinkPresenter.bindData(PreLinkData(previewInfo, data.groupId, data.article, data.audioModel))
            } else {
                mPreLinkPresenter.show()
            }
        } else {
            // Without a content model, the pre-link child is neither bound nor shown here.
            mContentPresenter.updateState(false, false)
        }
    }
}
