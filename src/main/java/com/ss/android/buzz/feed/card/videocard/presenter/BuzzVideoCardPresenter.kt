/*
 * Drives one video feed card. bindData spreads a VideoCardModel across child presenters for the
 * head, content, action bar and one of two video covers, and records in isRepost which cover is
 * active. bind calls onAction on each active child and registers this presenter as their observer,
 * so their ComponentEvents arrive in onAction. release removes those observers and calls onDestroy
 * on the head and both covers. The card is subscribed to EventBus between onCardResumed and
 * onCardPaused, and the three download handlers route media events to whichever cover isRepost
 * selects. isRepost changes only in bindData and is false until then, so the plain cover is
 * targeted before any model is bound.
 */
package com.ss.android.buzz.feed.card.videocard.presenter

import android.text.TextUtils
import android.view.View
import com.ss.android.application.article.video.api.VideoPlayerLifecycle
import com.ss.android.bean.flag.ErrorInfo
import com.ss.android.bean.flag.MediaKey
import com.ss.android.bean.flag.MediaSlot
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.card.videocard.VideoCardContract
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.component.action.BuryAction
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.DownloadPositionEvent
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.action.WhatsAppShareAction
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.fans.BuzzFansBroadcastPresenter
import com.ss.android.buzz.feed.component.fans.params.FansBroadcastParams
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.head.warning.WarningContract
import com.ss.android.buzz.feed.component.head.warning.WarningParams
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.VideoMediaContract
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.UrlBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both cover presenters are always injected, but bindData binds a model to just one; the other
 * only receives onStart.
 */
open class BuzzVideoCardPresenter(
    view: VideoCardContract.VideoCardView,
    @JvmField val paramHelper: EventParams,
    config: VideoCardActionBar,
    @JvmField val mWarningTipsPresenter: WarningContract.WarningPresenter,
    @JvmField val mBuzzFansBroadcastPresenter: BuzzFansBroadcastPresenter,
    @JvmField val mUserHeadPresenter: BuzzHeadContract.HeadPresenter,
    @JvmField val mPersonContentPresenter: BuzzContentContract.ContentPresenter,
    @JvmField val mActionBarPresenter: IBuzzActionBarContract.ActionBarPresenter,
    @JvmField val mMediaCoverPresenter: IBuzzVideoMediaContract.VideoCoverPresenter,
    @JvmField val mRepostPresenter: VideoMediaContract.VideoMediaPresenter
) :
        BuzzBaseCardPresenter<VideoCardModel, VideoCardContract.VideoCardPresenter, VideoCardContract.VideoCardView, VideoCardActionBar>(view, paramHelper, config),
        VideoPlayerLifecycle.VideoStateListener,
        VideoCardContract.VideoCardPresenter {

    /**
     * Chooses the cover that resume, seek, autoplay and download events go to; bindData sets it to
     * true exactly when the model has a repost cover.
     */
    @JvmField
    var isRepost = false

    init {
        // Links the view back to this presenter at construction, before any data is bound.
        view.presenter = this
    }

    final override fun openDetail() {
        super.openDetail()
        // Runs after the base class has handled opening the detail page.
        muteOrStopAutoPlay()
    }

    final override fun onReady() {
        if (isRepost) {
            mRepostPresenter.onResume()
        } else {
            mMediaCoverPresenter.onResume()
        }
    }

    private fun muteOrStopAutoPlay() {
        // 关闭自动播放
        if (isRepost) {
            // The repost branch changes autoplay through setAutoPlay; the plain branch calls
            // setMuted instead, so the two covers receive different settings.
            mRepostPresenter.setAutoPlay(false)
        } else {
            mMediaCoverPresenter.setMuted(false)
        }
    }

    final override fun onCardPaused() {
        super.onCardPaused()
        // Unregistering first stops the download handlers from firing on a paused card; both
        // covers are then paused regardless of isRepost.
        EventBus.getDefault().unregister(this)
        muteOrStopAutoPlay()
        mRepostPresenter.onPause()
        mMediaCoverPresenter.onPause()
    }

    final override fun onCardResumed() {
        super.onCardResumed()
        // EventBus throws when one subscriber registers twice, and onCardResumed can run again
        // without an intervening pause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Only the active cover resumes, matching onReady.
        if (isRepost) {
            mRepostPresenter.onResume()
        } else {
            mMediaCoverPresenter.onResume()
        }
    }

    override fun release() {
        super.release()
        // Removes this observer from all five children, including the cover that bind never
        // observed, then tears down head and both covers.
        EventBus.getDefault().unregister(this)
        mUserHeadPresenter.removeObserver(this)
        mPersonContentPresenter.removeObserver(this)
        mActionBarPresenter.removeObserver(this)
        mRepostPresenter.removeObserver(this)
        mMediaCoverPresenter.removeObserver(this)
        mPersonContentPresenter.onResume()
        mUserHeadPresenter.onDestroy()
        mActionBarPresenter.refreshActions()
        mRepostPresenter.onDestroy()
        mMediaCoverPresenter.onDestroy()
    }

    final override fun bind() {
        super.bind()
        // Children receive onAction before this presenter subscribes to them as an observer.
        mPersonContentPresenter.onAction()
        mUserHeadPresenter.onAction()
        mActionBarPresenter.onAction()

        if (isRepost) {
            mRepostPresenter.onAction()
        } else {
            mMediaCoverPresenter.onAction()
        }
        // In this class, observers are added on every bind and removed only in release.
        mUserHeadPresenter.addObserver(this)
        mPersonContentPresenter.addObserver(this)
        mActionBarPresenter.addObserver(this)
        if (isRepost) {
            mRepostPresenter.addObserver(this)
        } else {
            mMediaCoverPresenter.addObserver(this)
        }
    }

    /**
     * 处理子组件的事件回调
     */
    final override fun onAction(action: ComponentEvent) {
        // The base class sees every event first; only the four types below cause extra work here.
        super.onAction(action)
        when (action) {
            is WhatsAppShareAction -> {
                // The favourite view is bound only while the article's userRepin is zero or
                // negative.
                if (model.article.userRepin <= 0) {
                    mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.FAV_VIEW)
                }
            }
            is VisibilityEvent -> {
                muteOrStopAutoPlay()
            }
            is DownloadPositionEvent -> {
                if (!isRepost) {
                    // The download position becomes a seek target on whichever cover isRepost
                    // selects.
                    mMediaCoverPresenter.seekTo(action.downloadPosition)
                } else {
                    mRepostPresenter.seekTo(action.downloadPosition)
                }
            }
            is BuryAction -> {
                with(model) {
                    // The dig view is bound with flag = true only if feedActionModel says the user
                    // has not already dug.
                    if (!feedActionModel.userDig) {
                        mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.DIG_VIEW, flag = true)
                    }
                }
            }
        }
    }

    /**
     * Runs on the main thread while registered and passes the MediaKey to the active cover's
     * addObserver.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadCancelEvent(event: MediaKey) {
        if (!isRepost) {
            mMediaCoverPresenter.addObserver(event)
        } else {
            mRepostPresenter.addObserver(event)
        }
    }

    /**
     * Passes the ErrorInfo to setVideoStats on the active cover.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadExceptionEvent(event: ErrorInfo) {
        if (!isRepost) {
            mMediaCoverPresenter.setVideoStats(event)
        } else {
            mRepostPresenter.setVideoStats(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgressEvent(event: MediaSlot) {
        // Events whose enabled flag is false are ignored; otherwise key, index and count go to the
        // active cover's setCoverImage.
        if (event.enabled) {
            if (!isRepost) {
                mMediaCoverPresenter.setCoverImage(event.key, event.index, event.count)
            } else {
                mRepostPresenter.setCoverImage(event.key, event.index, event.count)
            }
        }
    }

    final override fun openTopic(url: String) {
        val eventParams = EventParams(this.eventParamHelper, BuzzArticleTagCellView::class.java.name).apply {
            putString("topic_click_position", "content_feed", false)
            // Reads back the value just put, so source_position is always "content_feed".
            putString("source_position", getString("topic_click_position"), false)

            putString("source_impr_id", sourceImprId, false)
            val prevCategoryName = this@BuzzVideoCardPresenter.eventParamHelper.getString("category_name")
            // source_category_name is added only when the card's own params hold a non-empty
            // category_name.
            if (!TextUtils.isEmpty(prevCategoryName)) {
                putString("source_category_name", prevCategoryName, false)
            }
        }
        SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, null, true, eventParams)
    }

    final override fun bindData(data: VideoCardModel) {
        super.bindData(data)
        eventParamHelper.putString("topic_id", data.contentModel.topicListString, false)
        // Only the first urlPreview link is used; if the article, list, element or link is null,
        // super_topic_id is not written.
        data.article?.urlPreview?.firstOrNull()?.link?.let { superTopicUrl ->
            eventParamHelper.putString("super_topic_id", UrlBuilder(superTopicUrl).params["topic_id"], false)
        }
        mBuzzFansBroadcastPresenter.bindFansB(FansBroadcastParams(data.article.fansBroadcast, data.article.fansBroadcastLink, data.groupId))
        mWarningTipsPresenter.bindWarning(WarningParams(data.article.articleTips.warningTip))
        // For example, with actionBarEnabled false any non-null authorId gives true; with it true,
        // the current account's own author id gives false; a missing authorId always gives false.
        // The !! runs only after the null check before && has passed.
        mUserHeadPresenter.topicBackgroundPresenter.isReady = data.headModel.user?.authorId != null && !(config.actionBarEnabled && AccountServiceHolder.accountService.isCurrentUser(data.headModel.user!!.authorId))
        // isProfilePage simply mirrors actionBarEnabled from the config.
        data.headModel.isProfilePage = config.actionBarEnabled
        mUserHeadPresenter.bindHeadInfo(data.headModel, true)
        mPersonContentPresenter.bindModel(data.contentModel)
        mActionBarPresenter.setBarState(data.feedActionModel)
        // A repost cover selects the repost path, and the plain cover only gets onStart; without
        // one the roles swap. Every later branch on isRepost reads the value set here.
        data.mediaCoverModel?.let {
            isRepost = true
            mMediaCoverPresenter.onStart()
            mRepostPresenter.bind(it)
        } ?: let {
            isRepost = false
            mMediaCoverPresenter.bind(data.videoMediaModel)
            mRepostPresenter.onStart()
        }
        // Only category "500" hides the card; other categories leave its visibility unchanged.
        if (config.category == "500") {
            view.setViewVisibility(View.GONE)
        }
    }

}
