/*
 * Coordinates one image poll card by driving its child presenters: head, content, action bar, fans
 * broadcast, warning tips, and two cover presenters. bindData passes each child its part of the
 * model and chooses which cover is active, recording the choice in hasMediaCover. bind and onReady
 * then act on whichever cover that flag selects, so bindData has to run first or they use the
 * previous or default value. bind subscribes this presenter to its children, onAction turns their
 * events into action-bar and tag-count updates, and release unsubscribes from every child.
 */
package com.ss.android.buzz.feed.card.imagepollcard.presenter

import android.net.Uri
import android.text.TextUtils
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.card.imagepollcard.BuzzImagePollCardContract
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
import com.ss.android.buzz.feed.component.mediacover.ImagePollContract
import com.ss.android.buzz.feed.component.mediacover.PollMediaContract
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

class BuzzImagePollCardPresenter(view: BuzzImagePollCardContract.View,
                                 paramHelper: EventParams,
                                 config: BuzzImagePollCardConfig,
                                 val mWarningTipsPresenter: WarningContract.WarningPresenter,
                                 val mBuzzFansBroadcastPresenter: BuzzFansBroadcastPresenter,
                                 val mUserHeadPresenter: BuzzHeadContract.HeadPresenter,
                                 val mContentPresenter: BuzzContentContract.ContentPresenter,
                                 val mActionBarPresenter: IBuzzActionBarContract.ActionBarPresenter,
                                 val mImagePollCoverPresenter: ImagePollContract.ImagePollPresenter,
                                 val mImagePollRepostCoverPresenter: PollMediaContract.PollMediaPresenter)
    : BuzzBaseCardPresenter<TextPollCardModel, BuzzImagePollCardContract.Presenter, BuzzImagePollCardContract.View, BuzzImagePollCardConfig>(view, paramHelper, config), BuzzImagePollCardContract.Presenter {

    init {
        // Links the view back to this presenter as soon as it is built.
        view.presenter = this
    }

    // true when the card shows the repost cover instead of the poll cover
    private var hasMediaCover = false

    /**
     * Which cover gets released depends on hasMediaCover from the latest bindData.
     */
    override fun onReady() {
        if (hasMediaCover) {
            mImagePollRepostCoverPresenter.release()
        } else {
            mImagePollCoverPresenter.release()
        }
    }

    override fun release() {
        super.release()
        mUserHeadPresenter.removeObserver(this as Observer<ComponentEvent>)
        mContentPresenter.removeObserver(this as Observer<ComponentEvent>)
        mActionBarPresenter.removeObserver(this as Observer<ComponentEvent>)

        // Both covers are unsubscribed whichever one bind attached to, so release works for either
        // cover state.
        mImagePollCoverPresenter.removeObserver(this as Observer<ComponentEvent>)
        mImagePollRepostCoverPresenter.removeObserver(this as Observer<ComponentEvent>)

        mUserHeadPresenter.onDestroy()
        mContentPresenter.onResume()
        mActionBarPresenter.refreshActions()

        mImagePollCoverPresenter.onCreate()
        mImagePollRepostCoverPresenter.onCreate()
    }

    /**
     * Children are started before this presenter subscribes. Only the active cover is started and
     * observed, so events from the other cover never reach onAction.
     */
    override fun bind() {
        super.bind()
        mUserHeadPresenter.onAction()
        mContentPresenter.onAction()
        mActionBarPresenter.onAction()
        if (hasMediaCover) {
            mImagePollRepostCoverPresenter.onAction()
        } else {
            mImagePollCoverPresenter.onAction()
        }
        mUserHeadPresenter.addObserver(this as Observer<ComponentEvent>)
        mContentPresenter.addObserver(this as Observer<ComponentEvent>)
        mActionBarPresenter.addObserver(this as Observer<ComponentEvent>)
        if (hasMediaCover) {
            mImagePollRepostCoverPresenter.addObserver(this as Observer<ComponentEvent>)
        } else {
            mImagePollCoverPresenter.addObserver(this as Observer<ComponentEvent>)
        }
    }

    override fun onAction(action: ComponentEvent) {
        super.onAction(action)
        // Events not matched here are handled only by the base presenter.
        when (action) {
            is FavAction -> {
                mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.FAV_VIEW, state = true)
            }

            is ProgressAction -> {
                view.setTagCount(action.count)
            }

            is BuryAction -> {
                // The dig flag is set only while the model says the user has not dug. If userDig
                // is already true, a BuryAction changes nothing.
                if (!model.feedActionModel.userDig) {
                    mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.DIG_VIEW, flag = true)
                }
            }
        }
    }

    override fun onTopicClick(url: String) {
        // Works on a copy derived from the card's params, tagged with the tag cell class name, so
        // this event's keys are added to that copy.
        val paramHelper = EventParams(eventParamHelper, BuzzArticleTagCellView::class.java.name)
        paramHelper.putString("topic_click_position", "content_feed", false)
        // Reads back the value just stored, so source_position also becomes "content_feed".
        paramHelper.putString("source_position", paramHelper.getString("topic_click_position"), false)
        paramHelper.putString("source_impr_id", sourceImprId, false)
        val categoryName = eventParamHelper.getString("category_name")
        // TextUtils.isEmpty covers both null and "", so source_category_name is added only when a
        // category exists.
        if (!TextUtils.isEmpty(categoryName)) {
            paramHelper.putString("source_category_name", categoryName, false)
        }
        // Opens the topic URL with the application context and the extra params.
        SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, null, true, paramHelper)
    }

    override fun bindData(data: TextPollCardModel) {
        super.bindData(data)
        mBuzzFansBroadcastPresenter.bindFansB(FansBroadcastParams(data.article.fansBroadcast,
                                                                  data.article.fansBroadcastLink,
                                                                  data.groupId))

        mWarningTipsPresenter.bindWarning(WarningParams(data.article.articleTips.warningTip))
        // The topic list string is written into the card's own params.
        eventParamHelper.putString("topic_id", data.contentModel.topicListString, false)
        // Only the first URL preview is used. For a link ending in "?topic_id=42", super_topic_id
        // becomes "42". If there is no preview or link, the key is not written at all.
        data.article?.urlPreview?.firstOrNull()?.link?.let {
            eventParamHelper.putString("super_topic_id", Uri.parse(it).getQueryParameter("topic_id"), false)
        }
        // isReady is true only when an author id exists and either the action bar is disabled or
        // the author is not the signed-in user. With the action bar enabled and the author being
        // the current user, it is false. With no user or author id, it is also false.
        mUserHeadPresenter.topicBackgroundPresenter.isReady =
                model.headModel.user?.authorId?.let {
                    !config.actionBarEnabled || !AccountServiceHolder.accountService.isCurrentUser(it)
                } ?: false

        // Set before bindHeadInfo runs.
        model.headModel.isProfilePage = config.actionBarEnabled
        mUserHeadPresenter.bindHeadInfo(data.headModel, true)
        mContentPresenter.bindModel(data.contentModel)
        mActionBarPresenter.setBarState(data.feedActionModel)

        // A non-null poll result cover makes the repost cover active. A null one makes the plain
        // poll cover active. In both cases the other presenter only receives onStart and no model.
        val pollResultCover = data.pollResultCover
        if (pollResultCover == null) {
            hasMediaCover = false
            mImagePollCoverPresenter.bind(data.pollCoverModel)
            mImagePollRepostCoverPresenter.onStart()
        } else {
            hasMediaCover = true
            mImagePollRepostCoverPresenter.bind(pollResultCover)
            mImagePollCoverPresenter.onStart()
        }
    }

}
