package com.ss.android.buzz.immersive.presenter

import android.text.TextUtils
import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.sdk.bridge.BridgeLogger
import com.ss.android.application.article.video.api.VideoPlayerLifecycle
import com.ss.android.bean.flag.ErrorInfo
import com.ss.android.bean.flag.MediaKey
import com.ss.android.bean.flag.MediaSlot
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.card.BuzzBaseCardPresenter
import com.ss.android.buzz.feed.card.videocard.VideoCard
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardConfig
import com.ss.android.buzz.feed.component.action.DownloadPositionEvent
import com.ss.android.buzz.feed.component.action.RestoreMuteAction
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
import com.ss.android.framework.AppInit
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.UrlBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Card presenter for the immersive video feed. It passes bind and release on to the head, content,
 * action bar and media cover presenters. It also handles EventBus download and tool bar events,
 * using only those whose itemId matches this card.
 */
class BuzzVideoFeedCardPresenter(
    val cardView: VideoCard.VideoCardView,
    val paramHelper: EventParams,
    config: VideoCardConfig,
    val snapHelper: FocusSnapHelper,
    val mUserHeadPresenter: HeadContract.HeadPresenter,
    val mPersonContentPresenter: ContentContract.ContentPresenter,
    val mActionBarPresenter: ActionBarContract.ActionBarPresenter,
    val mMediaCoverPresenter: MediaCoverContract.MediaCoverPresenter
) : BuzzBaseCardPresenter<VideoCardModel, VideoCard.VideoCardView, VideoCardConfig>(cardView, paramHelper, config),
    VideoPlayerLifecycle.VideoStateListener, VideoCard.VideoCardPresenter {

    var audioPanelShown: Boolean = false
    var resumed: Boolean = false
    var focused: Boolean = false
    /**
     * 0L means no watch time is being counted. A positive value is the time focus started, in
     * epoch ms.
     */
    var focusStartTime: Long = 0L

    init {
        view.setPresenter(this)
    }

    /**
     * Cubic bezier ease-in-out curve with control points (0.48, 0.04) and (0.52, 0.96). The same
     * instance is given to the head for both showing and hiding.
     */
    val interpolator: Interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)
    /**
     * -1 until bindData runs, so tool bar events are ignored before the first bind.
     */
    var currentItemId: Long = -1L

    /**
     * Sets muted to false on the cover. Both a RestoreMuteAction and every card pause do this.
     */
    private fun restoreMute() {
        mMediaCoverPresenter.setMuted(false)
    }

    override fun onMediaAttached() {
        mMediaCoverPresenter.play()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Only a focused card reports. reportWatchDuration clears focusStartTime, and onResume
        // later restarts it.
        if (focused) {
            reportWatchDuration()
        }
    }

    override fun onCardResume() {
        super.onCardResume()
        mMediaCoverPresenter.resume()
    }

    override fun onCardPause() {
        super.onCardPause()
        restoreMute()
        mMediaCoverPresenter.pause()
    }

    override fun bind() {
        super.bind()
        mPersonContentPresenter.bind()
        mUserHeadPresenter.bind()
        mActionBarPresenter.bind()
        mMediaCoverPresenter.bind()
        mUserHeadPresenter.addObserver(this)
        mPersonContentPresenter.addObserver(this)
        mActionBarPresenter.addObserver(this)
        mMediaCoverPresenter.addObserver(this)
        // bind can run more than once, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Restarts timing after onPause has reported and cleared it. A running timer is left
        // untouched.
        if (focused && focusStartTime == 0L) {
            focusStartTime = System.currentTimeMillis()
        }
        // Skipped on the first resume, because resumed is still false then. Only later resumes of
        // a focused card restart playback.
        if (focused && resumed) {
            mMediaCoverPresenter.resumePlayback()
        }
        resumed = true
    }

    /**
     * Does nothing unless a timer is running. The start is cleared before reporting, so a second
     * call cannot count the same span again. Example: start 10_000, now 25_000 gives duration
     * 15_000 ms.
     */
    private fun reportWatchDuration() {
        if (focusStartTime > 0L) {
            val duration = System.currentTimeMillis() - focusStartTime
            focusStartTime = 0L
            val user = model.article.user
            if (user != null) {
                // 1 only when the cache says true; false or unknown gives 0. The key is not
                // written when there is no user.
                eventParamHelper.putInt("is_followed", if (FollowCache.isFollowed(user.authorId) == true) 1 else 0)
            }
            val stayPageEvent = BuzzStatEvents.StayPageEvent(eventParamHelper)
            stayPageEvent.duration = duration
            EventReporter.report(stayPageEvent)
        }
    }

    override fun release() {
        super.release()
        EventBus.getDefault().unregister(this)
        mUserHeadPresenter.removeObserver(this)
        mPersonContentPresenter.removeObserver(this)
        mActionBarPresenter.removeObserver(this)
        mMediaCoverPresenter.removeObserver(this)
        mPersonContentPresenter.onStop()
        mUserHeadPresenter.onDestroy()
        mActionBarPresenter.release()
        mMediaCoverPresenter.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadCancelEvent(event: MediaKey) {
        mMediaCoverPresenter.handleDownloadCancel(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadExceptionEvent(event: ErrorInfo) {
        mMediaCoverPresenter.handleDownloadException(event)
    }

    override fun dispatchData(data: Any) {
        // Does nothing when the config has no immersiveViewModel.
        config.immersiveViewModel?.dataEvent?.b(data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDownloadProgressEvent(event: MediaSlot) {
        // Progress for slots that are not enabled is dropped.
        if (event.enabled) {
            mMediaCoverPresenter.updateProgress(event.key, event.index, event.count)
        }
    }

    override fun onAction(action: VisibilityEvent) {
        super.onAction(action)
        if (action is WhatsAppShareAction) {
            // A WhatsApp share on an article with no repin switches the action bar to FAV_VIEW.
            if (model.article.userRepin <= 0) {
                mActionBarPresenter.bindAction(IBuzzActionBarContract.ActionType.FAV_VIEW)
                return
            }
        } else {
            if (action is RestoreMuteAction) {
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
        // Every card on the bus gets this event, so only the card whose itemId matches responds.
        if (event.itemId != currentItemId) {
            BridgeLogger.log("onToolBarHidingreturn", "${event.itemId} $currentItemId")
            return
        }
        BridgeLogger.log("onToolBarHiding", "${event.itemId} $currentItemId")
        cardView.getContentView().setVVisibility(0)
        cardView.getActionBarView().setVVisibility(0)
        if (audioPanelShown) {
            cardView.getAudioPanelView()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolBarShowing(event: ImmersiveState) {
        if (event.itemId != currentItemId) {
            BridgeLogger.log("onToolBarShowingreturn", "${event.itemId} $currentItemId")
            return
        }
        BridgeLogger.log("onToolBarShowing", "${event.itemId} $currentItemId")
        cardView.getContentView().setVVisibility(4)
        cardView.getActionBarView().setVVisibility(4)
        // Remember that the audio panel was showing while the tool bar covers the card
        val audioPanelView = cardView.getAudioPanelView()
        if (audioPanelView != null && audioPanelView.getPanelCode() == 0) {
            audioPanelShown = true
        }
        cardView.getAudioPanelView()
    }

    override fun bindData(data: VideoCardModel) {
        // The focus flag picks the interpolator before super.bindData runs. A focused card gets
        // the hide curve, and any other card gets the show curve.
        focused = data.focus
        if (data.focus) {
            mUserHeadPresenter.setHideInterpolator(interpolator)
        } else {
            mUserHeadPresenter.setShowInterpolator(interpolator)
        }
        super.bindData(data)
        eventParamHelper.putString("topic_id", data.contentModel.getTopicListString(), false)
        eventParamHelper.putString("log_pb", data.article.logPb, false)
        // super_topic_id comes from the topic_id query parameter of the first preview link. It is
        // skipped when there is no preview link.
        data.article?.urlPreview?.firstOrNull()?.link?.let { link ->
            eventParamHelper.putString("super_topic_id", UrlBuilder(link).params.get("topic_id"), false)
        }
        val headConfig = mUserHeadPresenter.getHeadConfig()
        val authorId = model.headModel.user?.authorId
        // The follow entry is hidden only for the current user's own cards in profile mode
        headConfig.followEnabled = if (authorId != null) {
            !config.profileMode || !AccountUtils.isCurrentUser(authorId)
        } else {
            // With no author id, the follow entry is always hidden.
            false
        }
        model.headModel.profileMode = config.profileMode
        mUserHeadPresenter.bindHeadInfo(data.headModel)
        mPersonContentPresenter.bindModel(data.contentModel)
        mActionBarPresenter.bindModel(data.actionBarModel)
        mMediaCoverPresenter.bindModel(data.mediaCoverModel)
        // Set last, so tool bar events match this card only once every part is bound.
        currentItemId = data.itemId
    }

    override fun onTopicClick(url: String) {
        // Child params inherit the card's params. source_position copies topic_click_position, and
        // source_category_name is added only when category_name is non-empty.
        val topicParamHelper = EventParams(eventParamHelper, BuzzArticleTagCellView::class.java.name)
        topicParamHelper.putString("topic_click_position", "content_feed", false)
        topicParamHelper.putString("source_position", topicParamHelper.getString("topic_click_position"), false)
        topicParamHelper.putString("source_impr_id", getSourceImprId(), false)
        val categoryName = eventParamHelper.getString("category_name")
        if (!TextUtils.isEmpty(categoryName)) {
            topicParamHelper.putString("source_category_name", categoryName, false)
        }
        SchemaRouter.openUrl(AppInit.sApplication, url, fromFeed = true, paramHelper = topicParamHelper)
    }

    override fun bindDataWithPayload(data: VideoCardModel, payload: Any?) {
        focused = data.focus
        if (data.focus) {
            mUserHeadPresenter.setHideInterpolator(interpolator)
        } else {
            mUserHeadPresenter.setShowInterpolator(interpolator)
        }
        super.bindDataWithPayload(data, payload)
        mMediaCoverPresenter.bindWithPayload(data.mediaCoverModel, payload)
        mActionBarPresenter.bindWithPayload(data.actionBarModel, payload)
        mUserHeadPresenter.bindWithPayload(data.headModel, payload)
        // Gaining focus restarts the timer and reports a GoDetailEvent. Any running start is
        // overwritten without being reported. Losing focus reports the time watched.
        if (data.focus) {
            focusStartTime = System.currentTimeMillis()
            EventReporter.report(BuzzStatEvents.GoDetailEvent(eventParamHelper))
            return
        }
        reportWatchDuration()
    }

    override fun openDetail() {
    }
}
