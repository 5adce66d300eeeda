/*
 * Presents a video card in the immersive feed by passing each part of a VideoCardModel to four
 * sub-presenters (head, content, action bar and media cover) and reacting to what they report
 * back. bind() makes this presenter an observer of each sub-presenter and registers it on the
 * default EventBus, and release() undoes both. The focused flag, focusStartTime and the lifecycle
 * callbacks together time how long a focused card is watched and send that as a stay-page event.
 * Tool-bar events from the EventBus act only when their itemId matches the last bound item.
 */
package com.ss.android.buzz.immersive.presenter

import android.text.TextUtils
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.bridge.BridgeLogger
import com.ss.android.bean.flag.ErrorInfo
import com.ss.android.bean.flag.MediaKey
import com.ss.android.bean.flag.MediaSlot
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.card.videocard.VideoCardContract
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.DownloadPositionEvent
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.action.WhatsAppShareAction
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.other.BuzzArticleTagCellView
import com.ss.android.buzz.immersive.component.ActionBarContract
import com.ss.android.buzz.immersive.component.ContentContract
import com.ss.android.buzz.immersive.component.HeadContract
import com.ss.android.buzz.immersive.component.MediaCoverContract
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.buzz.immersive.view.ImmersiveItemHolder
import com.ss.android.buzz.immersive.view.ImmersiveState
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.buzz.immersive.binder.BuzzVideoFeedCardView
import android.view.View
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.UrlBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzVideoFeedCardPresenter(
    val cardView: BuzzVideoFeedCardView,
    val paramHelper: EventParams,
    config: VideoCardActionBar,
    val snapHelper: FocusSnapHelper,
    val mUserHeadPresenter: HeadContract.HeadPresenter,
    val mPersonContentPresenter: ContentContract.ContentPresenter,
    val mActionBarPresenter: ActionBarContract.ActionBarPresenter,
    val mMediaCoverPresenter: MediaCoverContract.MediaCoverPresenter
) : BuzzBaseCardPresenter<VideoCardModel, VideoCardContract.VideoCardPresenter, VideoCardContract.VideoCardView, VideoCardActionBar>(cardView, paramHelper, config),
    VideoCardContract.VideoCardPresenter {

    /**
     * Set to true in onToolBarShowing when the audio panel reports code 0, and read in
     * onToolBarHiding.
     */
    var audioPanelShown: Boolean = false
    /**
     * Becomes true after the first onResume, so the media cover is resumed there only on the
     * second and later resumes of a focused card.
     */
    var resumed: Boolean = false
    var focused: Boolean = false
    /**
     * Zero means no watch timer is running, and reportWatchDuration sends nothing in that state.
     */
    var focusStartTime: Long = 0L

    init {
        cardView.presenter = this
    }

    /**
     * Given to the head presenter as its hide interpolator when the card is focused, and as its
     * show interpolator when it is not.
     */
    val interpolator: Interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)
    /**
     * Stays -1 until bindData runs, and tool-bar events carrying any other itemId are ignored.
     */
    var currentItemId: Long = -1L

    /**
     * Called when the card pauses and on a VisibilityEvent, so the video is always unmuted when
     * either happens.
     */
    private fun restoreMute() {
        mMediaCoverPresenter.setMuted(false)
    }

    fun onMediaAttached() {
        mMediaCoverPresenter.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Only a focused card reports, and the report clears the timer, so a second pause with no
        // resume in between sends nothing.
        if (focused) {
            reportWatchDuration()
        }
    }

    override fun onCardResumed() {
        super.onCardResumed()
        mMediaCoverPresenter.onResume()
    }

    override fun onCardPaused() {
        super.onCardPaused()
        restoreMute()
        mMediaCoverPresenter.onPause()
    }

    /**
     * The sub-presenters run onAction before this presenter starts observing them, and the
     * isRegistered check stops EventBus from rejecting a second register when bind runs again.
     */
    override fun bind() {
        super.bind()
        mPersonContentPresenter.onAction()
        mUserHeadPresenter.onAction()
        mActionBarPresenter.onAction()
        mMediaCoverPresenter.onAction()
        mUserHeadPresenter.addObserver(this)
        mPersonContentPresenter.addObserver(this)
        mActionBarPresenter.addObserver(this)
        mMediaCoverPresenter.addObserver(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Starts a new timer only when none is running, for example after a pause has reported and
        // zeroed it.
        if (focused && focusStartTime == 0L) {
            focusStartTime = System.currentTimeMillis()
        }
        if (focused && resumed) {
            mMediaCoverPresenter.onResume()
        }
        resumed = true
    }

    /**
     * Duration is the current time minus focusStartTime, so a start of 1000 and a current time of
     * 4500 gives 3500 ms. is_followed is 1 only when FollowCache returns true and 0 for false or
     * null, and it is left unset when the article has no user.
     */
    private fun reportWatchDuration() {
        if (focusStartTime > 0L) {
            val duration = System.currentTimeMillis() - focusStartTime
            // The timer is cleared before the event is sent, so a later pause or unfocus does not
            // count the same time again.
            focusStartTime = 0L
            val user = model.article.user
            if (user != null) {
                eventParamHelper.putInt("is_followed", if (FollowCache.getFollowState(user.authorId) == true) 1 else 0)
            }
            val stayPageEvent = BuzzStatEvents.StayPageEvent(eventParamHelper)
            stayPageEvent.duration = duration
            EventReporter.report(stayPageEvent)
        }
    }

    /**
     * Stops EventBus delivery and observation first, then lets each sub-presenter tear down in its
     * own way.
     */
    override fun release() {
        super.release()
        EventBus.getDefault().unregister(this)
        mUserHeadPresenter.removeObserver(this)
        mPersonContentPresenter.removeObserver(this)
        mActionBarPresenter.removeObserver(this)
        mMediaCoverPresenter.removeObserver(this)
        mPersonContentPresenter.onPause()
        mUserHeadPresenter.onDestroy()
        mActionBarPresenter.refreshActions()
        mMediaCoverPresenter.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadCancelEvent(event: MediaKey) {
        mMediaCoverPresenter.addObserver(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadExceptionEvent(event: ErrorInfo) {
        mMediaCoverPresenter.setVideoStats(event)
    }

    /**
     * Does nothing when immersiveConfig or its events holder is null.
     */
    fun dispatchData(data: Any) {
        config.immersiveConfig?.events?.value = data
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgressEvent(event: MediaSlot) {
        // Slots that are not enabled leave the cover image unchanged.
        if (event.enabled) {
            mMediaCoverPresenter.setCoverImage(event.key, event.index, event.count)
        }
    }

    /**
     * A WhatsApp share on an article with userRepin of 0 or below switches the action bar to
     * FAV_VIEW. A VisibilityEvent unmutes the video, and a DownloadPositionEvent seeks the cover
     * to the BuzzFeedActionBar position. Any other event is handled only by the base class.
     */
    override fun onAction(action: ComponentEvent) {
        super.onAction(action)
        if (action is WhatsAppShareAction) {
            if (model.article.userRepin <= 0) {
                mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.FAV_VIEW)
                return
            }
        } else {
            if (action is VisibilityEvent) {
                restoreMute()
                return
            }
            if (action is DownloadPositionEvent) {
                mMediaCoverPresenter.seekTo(VideoCoreModel.Position.BuzzFeedActionBar)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolBarHiding(event: ImmersiveItemHolder) {
        // Every card receives the same EventBus event, so the itemId check keeps only the bound
        // card reacting, and it logs the mismatch.
        if (event.itemId != currentItemId) {
            BridgeLogger.log("onToolBarHidingreturn", "${event.itemId} $currentItemId")
            return
        }
        BridgeLogger.log("onToolBarHiding", "${event.itemId} $currentItemId")
        (cardView.contentView as View).visibility = View.VISIBLE
        (cardView.actionBarView as View).visibility = View.VISIBLE
        if (audioPanelShown) {
            cardView.audioPanelView
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolBarShowing(event: ImmersiveState) {
        // Uses the same itemId filter as onToolBarHiding, so only the card for that item hides its
        // content and action bar.
        if (event.itemId != currentItemId) {
            BridgeLogger.log("onToolBarShowingreturn", "${event.itemId} $currentItemId")
            return
        }
        BridgeLogger.log("onToolBarShowing", "${event.itemId} $currentItemId")
        (cardView.contentView as View).visibility = View.INVISIBLE
        (cardView.actionBarView as View).visibility = View.INVISIBLE
        // Remember that the audio panel was showing while the tool bar covers the card
        val audioPanelView = cardView.audioPanelView
        if (audioPanelView != null && audioPanelView.getPanelCode() == 0) {
            audioPanelShown = true
        }
        cardView.audioPanelView
    }

    /**
     * Focus and the interpolator are set before the base bind. currentItemId is updated last, and
     * from then on tool-bar events are matched against the new item.
     */
    override fun bindData(data: VideoCardModel) {
        focused = data.contentModel.focus
        if (data.contentModel.focus) {
            mUserHeadPresenter.setHideInterpolator(interpolator)
        } else {
            mUserHeadPresenter.setShowInterpolator(interpolator)
        }
        super.bindData(data)
        eventParamHelper.putString("topic_id", data.contentModel.topicListString, false)
        eventParamHelper.putString("log_pb", data.article.logPb, false)
        // super_topic_id is taken from the topic_id query parameter of the first URL preview link,
        // and it is skipped when there is no preview or link.
        data.article?.urlPreview?.firstOrNull()?.link?.let { link ->
            eventParamHelper.putString("super_topic_id", UrlBuilder(link).params.get("topic_id"), false)
        }
        val headConfig = mUserHeadPresenter.topicBackgroundPresenter
        val authorId = model.headModel.user?.authorId
        // The follow entry is hidden only for the current user's own cards in profile mode
        headConfig.isReady = if (authorId != null) {
            // For example, with the action bar enabled and the current user as author, isReady is
            // false; with the action bar disabled, it is true for any author. A card with no
            // author id always gets false.
            !config.actionBarEnabled || !AccountServiceHolder.accountService.isCurrentUser(authorId)
        } else {
            false
        }
        // The head model is told it is on a profile page exactly when the action bar config is
        // enabled.
        model.headModel.isProfilePage = config.actionBarEnabled
        mUserHeadPresenter.bindHeadInfo(data.headModel, true)
        mPersonContentPresenter.bindModel(data.contentModel)
        mActionBarPresenter.setBarState(data.feedActionModel)
        mMediaCoverPresenter.bind(data.videoMediaModel)
        currentItemId = data.itemId
    }

    /**
     * Builds child event params from the card's own params. source_position copies
     * topic_click_position, so both read "content_feed". The category name is passed on only when
     * it is not empty, and the URL is opened with the application context.
     */
    override fun openTopic(url: String) {
        val topicParamHelper = EventParams(eventParamHelper, BuzzArticleTagCellView::class.java.name)
        topicParamHelper.putString("topic_click_position", "content_feed", false)
        topicParamHelper.putString("source_position", topicParamHelper.getString("topic_click_position"), false)
        topicParamHelper.putString("source_impr_id", sourceImprId, false)
        val categoryName = eventParamHelper.getString("category_name")
        if (!TextUtils.isEmpty(categoryName)) {
            topicParamHelper.putString("source_category_name", categoryName, false)
        }
        SchemaRouter.INSTANCE.openUrl(FrameworkGlobals.application, url, null, true, topicParamHelper)
    }

    /**
     * Partial rebind: when focus arrives, it starts the timer and reports a go-detail event.
     * Otherwise, it closes any running timer, so focus gained at t=0 and lost at t=8000 reports a
     * stay of 8000 ms.
     */
    override fun bindDataPayload(data: VideoCardModel, payload: Any?) {
        focused = data.contentModel.focus
        if (data.contentModel.focus) {
            mUserHeadPresenter.setHideInterpolator(interpolator)
        } else {
            mUserHeadPresenter.setShowInterpolator(interpolator)
        }
        super.bindDataPayload(data, payload)
        mMediaCoverPresenter.bind(data.videoMediaModel, payload)
        mActionBarPresenter.updateBarState(data.feedActionModel, payload)
        mUserHeadPresenter.bindHeadWithExtra(data.headModel, payload)
        if (data.contentModel.focus) {
            // Overwrites any start time already set, so time before the latest focus payload is
            // not counted.
            focusStartTime = System.currentTimeMillis()
            EventReporter.report(BuzzStatEvents.GoDetailEvent(eventParamHelper))
            return
        }
        reportWatchDuration()
    }

    override fun openDetail() {
    }
}
