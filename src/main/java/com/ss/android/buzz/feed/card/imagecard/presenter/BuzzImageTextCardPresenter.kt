/*
 * Drives a single-image card. bindData fills the fans, warning, head and action-bar presenters,
 * stores topic ids in eventParamHelper, and sets useRepostPresenter according to whether an
 * imageModel exists. Unlike the gallery card, bind always starts and observes mImagePresenter and
 * adds mImageRepostPresenter only when the flag is set, yet pauseMedia pauses just one of the two.
 * The init block seeds topic_click_position with cell_content on the shared event parameters.
 * onTopicClick sets content_feed only on the separate EventParams it builds for the router.
 */
package com.ss.android.buzz.feed.card.imagecard.presenter

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.card.imagecard.ImageTextCardContract
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.component.action.BuryAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastParams
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.warning.WarningContract
import com.ss.android.buzz.feed.component.head.warning.WarningParams
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.ImageContainerContract
import com.ss.android.buzz.feed.component.mediacover.ImageMediaContract
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

class BuzzImageTextCardPresenter(
    view: ImageTextCardContract.ImageTextCardView,
    config: BuzzActionBarPresenterSecondary,
    val paramHelper: EventParams,
    private val mWarningTipsPresenter: WarningContract.WarningPresenter,
    private val mBuzzFansBroadcastPresenter: BuzzFansBroadcastPresenter,
    private val imageTextContentHelper: EventParams,
    private val mUserHeadPresenter: BuzzHeadContract.HeadPresenter,
    private val mActionBarPresenter: IBuzzActionBarContract.ActionBarPresenter,
    private val mImagePresenter: ImageMediaContract.ImageMediaPresenter,
    private val mImageRepostPresenter: ImageContainerContract.ImageContainerPresenter
) : BuzzBaseCardPresenter<SingleImageCard, ImageTextCardContract.ImageTextCardPresenter, ImageTextCardContract.ImageTextCardView, BuzzActionBarPresenterSecondary>(view, paramHelper, config),
    ImageTextCardContract.ImageTextCardPresenter {

    /**
     * Set by bindData to true when the card carries an imageModel; bind and pauseMedia read it to
     * choose the repost presenter.
     */
    private var useRepostPresenter = false

    init {
        view.presenter = this
        // This is written once at construction, so events sent with eventParamHelper carry
        // cell_content as topic_click_position unless it is overwritten later.
        eventParamHelper.putString("topic_click_position", "cell_content", false)
    }

    /**
     * Returns the extra EventParams supplied at construction; nothing else in this class reads or
     * changes it.
     */
    override fun isInteractive(): EventParams {
        return imageTextContentHelper
    }

    override fun pauseMedia() {
        if (useRepostPresenter) {
            mImageRepostPresenter.onPause()
        } else {
            mImagePresenter.onPause()
        }
    }

    override fun bind() {
        // 绑定自身
        super.bind()
        // 绑定component
        mUserHeadPresenter.onAction()
        mActionBarPresenter.onAction()
        // mImagePresenter is started and observed whatever the flag says, and the repost presenter
        // is added on top of it only for repost cards.
        mImagePresenter.onAction()
        if (useRepostPresenter) {
            mImageRepostPresenter.onAction()
        }

        // 绑定事件监听
        mImagePresenter.addObserver(this)
        mUserHeadPresenter.addObserver(this)
        mActionBarPresenter.addObserver(this)
        if (useRepostPresenter) {
            mImageRepostPresenter.addObserver(this)
        }
    }

    override fun release() {
        // 解除绑定
        super.release()
        mUserHeadPresenter.removeObserver(this)
        mActionBarPresenter.removeObserver(this)
        mImagePresenter.removeObserver(this)
        // Observers are removed from all four components, whichever of them bind registered.
        mImageRepostPresenter.removeObserver(this)

        // 释放component
        mUserHeadPresenter.onDestroy()
        mActionBarPresenter.refreshActions()
        mImagePresenter.onDestroy()
        mImageRepostPresenter.onDestroy()
    }

    override fun onAction(action: ComponentEvent) {
        super.onAction(action)

        // 未点赞时触发点赞动作
        if (action is BuryAction) {
            // An unliked card answers a BuryAction by setting the dig view with flag true.
            model.feedActionModel.apply {
                if (!userDig) {
                    mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.DIG_VIEW, flag = true)
                }
            }
        }
    }

    override fun onTopicClick(url: String) {
        val schemeParams = EventParams(eventParamHelper, BuzzArticleTagCellView::class.java.name).also {
            it.putString("topic_click_position", "content_feed", false)
            // source_position copies the value written just above, so it is content_feed here even
            // though the shared parameters hold cell_content.
            it.putString("source_position", it.getString("topic_click_position"), false)
            it.putString("source_impr_id", sourceImprId, false)
            val cat = eventParamHelper.getString("category_name")
            if (!TextUtils.isEmpty(cat)) {
                it.putString("source_category_name", cat, false)
            }
        }
        SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, null, true, schemeParams)
    }

    override fun bindData(data: SingleImageCard) {
        val cardData = data
        cardData.apply {
            super.bindData(data)

            // Fans and warning data are bound before the topic ids are recorded; both read fields
            // of article directly.
            mBuzzFansBroadcastPresenter.bindFansB(FansBroadcastParams(article.fansBroadcast, article.fansBroadcastLink, groupId))
            mWarningTipsPresenter.bindWarning(WarningParams(article.articleTips.warningTip))
            eventParamHelper.putString("topic_id", contentModel.topicListString, false)

            article.apply {
                // Only the first preview link counts, and its topic_id query value, or null when
                // the parameter is absent, becomes super_topic_id.
                val tp = urlPreview?.firstOrNull()
                if (tp != null && tp.link != null) {
                    val topicPreviewUri = Uri.parse(tp.link)
                    val topicId = topicPreviewUri.getQueryParameter("topic_id")
                    eventParamHelper.putString("super_topic_id", topicId, false)
                }
            }

            // False when authorId is missing, or when author mode is on and the author is the
            // current user; true in every other case.
            mUserHeadPresenter.topicBackgroundPresenter.isReady = model.headModel.user?.authorId?.let {
                !(config.isAuthorEnabled && AccountServiceHolder.accountService.isCurrentUser(it))
            } ?: false
            model.headModel.isProfilePage = config.isAuthorEnabled
            mUserHeadPresenter.bindHeadInfo(headModel, true)

            mActionBarPresenter.setBarState(feedActionModel)

            // An imageModel selects the repost presenter and calls onStart on mImagePresenter;
            // without one, mImagePresenter binds imageMediaModel and onStart goes to the repost
            // presenter.
            this.imageModel?.let {
                useRepostPresenter = true
                mImageRepostPresenter.bind(it)
                mImagePresenter.onStart()
            } ?: let {
                useRepostPresenter = false
                mImagePresenter.bind(imageMediaModel)
                mImageRepostPresenter.onStart()
            }

            // This category value hides the whole card view once binding is done.
            if (config.category == "500") {
                view.viewVisibility = View.GONE
            }
        }
    }
}
