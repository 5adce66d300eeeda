/*
 * Drives a gallery card. bindData spreads the card model across the head, content, action-bar,
 * fans and warning presenters, and picks one of two gallery presenters, recording that choice in
 * useRepostPresenter. bind then starts the components and registers this presenter as their
 * observer, while pauseMedia, onReady and release act on the chosen gallery presenter. onAction
 * reacts to component events, and onTopicClick opens topic links through the router with tracking
 * parameters. The flag is set only in bindData, so bindData has to run before bind, pauseMedia or
 * onReady for them to reach the right media presenter.
 */
package com.ss.android.buzz.feed.card.imagecard.presenter

import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.card.imagecard.ImageCardContract
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.component.action.BuryAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.fans.FansContract
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastParams
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.warning.WarningContract
import com.ss.android.buzz.feed.component.head.warning.WarningParams
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.GalleryCoverContract
import com.ss.android.buzz.feed.component.mediacover.GalleryMediaContract
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

/**
 * 图片卡片。名字虽然叫imagecard但实际上是图集的
 */
class BuzzImageCardPresenter(
    view: ImageCardContract.IImageCardView,
    config: BuzzShareActionBarPresenter,
    val paramHelper: EventParams,
    private val mWarningTipsPresenter: WarningContract.WarningPresenter,
    private val mBuzzFansPresenter: FansContract.FansPresenter,
    private val mUserHeadPresenter: BuzzHeadContract.HeadPresenter,
    private val mContentPresenter: BuzzContentContract.ContentPresenter,
    private val mActionBarPresenter: IBuzzActionBarContract.ActionBarPresenter,
    private val mMediaCoverPresenter: GalleryCoverContract.GalleryCoverPresenter,
    private val mImageRepostPresenter: GalleryMediaContract.GalleryMediaPresenter // 与mMediaCoverPresenter互斥使用
) : BuzzBaseCardPresenter<GalleryImageCard, ImageCardContract.IImageCardPresenter, ImageCardContract.IImageCardView, BuzzShareActionBarPresenter>(view, paramHelper, config),
    ImageCardContract.IImageCardPresenter {

    /**
     * True when the last bindData found a galleryModel, making mImageRepostPresenter the active
     * gallery presenter; false, which is also the state before any bindData, selects
     * mMediaCoverPresenter.
     */
    private var useRepostPresenter = false

    init {
        view.presenter = this
    }

    /**
     * Pauses only the presenter selected by useRepostPresenter and leaves the other one untouched.
     */
    override fun pauseMedia() {
        if (useRepostPresenter) {
            mImageRepostPresenter.onPause()
        } else {
            mMediaCoverPresenter.onPause()
        }
    }

    override fun onReady() {
        // The base readiness step runs first, then only the active gallery presenter is resumed.
        super.onReady()
        if (useRepostPresenter) {
            mImageRepostPresenter.onResume()
        } else {
            mMediaCoverPresenter.onResume()
        }
    }

    override fun release() {
        // 解除绑定
        super.release()
        // Observers come off all five components, both gallery presenters included, so release
        // works no matter which one bind registered.
        mUserHeadPresenter.removeObserver(this)
        mContentPresenter.removeObserver(this)
        mActionBarPresenter.removeObserver(this)
        mImageRepostPresenter.removeObserver(this)
        mMediaCoverPresenter.removeObserver(this)

        // 释放component
        mUserHeadPresenter.onDestroy()
        mContentPresenter.onResume()
        mActionBarPresenter.refreshActions()
        mImageRepostPresenter.onDestroy()
        mMediaCoverPresenter.onDestroy()
    }

    override fun bind() {
        // 绑定自身
        super.bind()
        // 绑定component
        mUserHeadPresenter.onAction()
        mContentPresenter.onAction()
        mActionBarPresenter.onAction()
        // Only the gallery presenter chosen by the latest bindData is started here and observed
        // below, so bind must follow bindData.
        if (useRepostPresenter) {
            mImageRepostPresenter.onAction()
        } else {
            mMediaCoverPresenter.onAction()
        }

        // 绑定事件监听
        mUserHeadPresenter.addObserver(this)
        mContentPresenter.addObserver(this)
        mActionBarPresenter.addObserver(this)
        if (useRepostPresenter) {
            mImageRepostPresenter.addObserver(this)
        } else {
            mMediaCoverPresenter.addObserver(this)
        }
    }

    override fun onAction(action: ComponentEvent) {
        super.onAction(action)

        // 未点赞时触发点赞动作
        if (action is BuryAction) {
            // A BuryAction on a card the user has not dug sets the dig view through the action bar
            // with flag true; when userDig is already true nothing happens.
            model.feedActionModel.apply {
                if (!userDig) {
                    mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.DIG_VIEW, flag = true)
                }
            }
        }
    }

    override fun onTopicClick(url: String) {
        // Routing parameters are built on eventParamHelper under the tag cell's class name;
        // source_position is read back from topic_click_position just after it is set, so it
        // always ends up as content_feed.
        val schemeParams = EventParams(eventParamHelper, BuzzArticleTagCellView::class.java.name).also {
            it.putString("topic_click_position", "content_feed", false)
            it.putString("source_position", it.getString("topic_click_position"), false)
            it.putString("source_impr_id", sourceImprId, false)
            val cat = eventParamHelper.getString("category_name")
            // A null or empty category name is skipped rather than stored as source_category_name.
            if (!TextUtils.isEmpty(cat)) {
                it.putString("source_category_name", cat, false)
            }
        }
        SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, null, true, schemeParams)
    }

    override fun bindData(data: GalleryImageCard) {
        val cardData = data
        cardData.apply {
            super.bindData(data)
            eventParamHelper.putString("topic_id", contentModel.topicListString, false)

            article?.let {
                // Only the first URL preview is used: for a link whose query holds topic_id=42,
                // super_topic_id becomes 42, and a link without that parameter stores null.
                val tp = it.urlPreview?.firstOrNull()
                if (tp != null && tp.link != null) {
                    val topicPreviewUri = Uri.parse(tp.link)
                    val topicId = topicPreviewUri.getQueryParameter("topic_id")
                    eventParamHelper.putString("super_topic_id", topicId, false)
                }
            }

            // The topic background is not ready when authorId is missing, or when author mode is
            // on and the author is the logged-in user; in every other case it is ready.
            mUserHeadPresenter.topicBackgroundPresenter.isReady = model.headModel.user?.authorId?.let {
                !(config.isAuthorEnabled && AccountServiceHolder.accountService.isCurrentUser(it))
            } ?: false
            model.headModel.isProfilePage = config.isAuthorEnabled
            mUserHeadPresenter.bindHeadInfo(headModel, true)

            mContentPresenter.bindModel(contentModel)
            mActionBarPresenter.setBarState(feedActionModel)
            mBuzzFansPresenter.bindFansB(FansBroadcastParams(article.fansBroadcast, article.fansBroadcastLink, groupId))
            mWarningTipsPresenter.bindWarning(WarningParams(article.articleTips.warningTip))

            // A non-null galleryModel selects the repost presenter and calls onStart on the cover
            // presenter; otherwise the cover presenter binds galleryCoverModel and onStart goes to
            // the repost presenter.
            this.galleryModel?.let {
                useRepostPresenter = true
                mImageRepostPresenter.bind(it)
                mMediaCoverPresenter.onStart()
            } ?: let {
                useRepostPresenter = false
                mMediaCoverPresenter.bind(galleryCoverModel)
                mImageRepostPresenter.onStart()
            }

            // For this category value the whole card view is hidden after everything has been
            // bound.
            if (config.category == "500") {
                view.setViewVisibility(View.GONE)
            }
        }
    }
}
