/*
 * Adapts the dark video card for full-screen vertical playback in an immersive feed. Audio panel
 * observers mute and loop the video while a voice or recording session runs, then restore sound
 * and single play. EventBus toolbar events save the looping flag when the toolbar shows and
 * restore it when the toolbar hides. Sizing compares the video's aspect ratio with the content
 * view's and fills the screen when they are close. The card joins the account subscribe listeners
 * on construction and leaves them in refreshCover.
 */
package com.ss.android.buzz.immersive.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.business.guide.service.ImmersiveGuideListener
import com.bytedance.i18n.business.guide.service.ImmersiveGuideType
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.audio.record.AudioRecordListener
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.audio.widgets.comments.model.AudioCommentsMarker
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioRecordState
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel.AudioVoiceState
import com.ss.android.buzz.eventbus.statistic.ImmersiveProfileEvent
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.immersive.presenter.BuzzVideoFeedMediaPresenter
import com.ss.android.buzz.immersive.Layer.ImmersiveControlLayer
import com.ss.android.buzz.immersive.Layer.ImmersiveVideoLayer
import com.ss.android.buzz.immersive.Layer.NewCardVideoEventRecorder
import com.ss.android.buzz.immersive.Layer.WaitingLayer
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.helolayer.LayerScheduler
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.utils.ConfigHolder
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Vertical variant of the dark video card that also listens for follow-state changes.
 */
class BuzzDarkVerticalVideoMediaViewNewCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BuzzDarkVideoMediaViewNewCard(context, attrs, defStyleAttr), AppSubscribeListener {
    companion object {
        /**
         * Declared as extensions in the companion so the observers below can switch both flags
         * together on this card.
         */
        fun BuzzDarkVerticalVideoMediaViewNewCard.muteAndLoop() {
            mute = true
            looping = true
        }

        /**
         * Reverses muteAndLoop, turning sound on and looping off in one call.
         */
        fun BuzzDarkVerticalVideoMediaViewNewCard.unmuteAndNoLoop(){
            mute = false
            looping = false
        }
    }

    override val waitingLayer: WaitingLayer by lazy {
        WaitingLayer(true, false)
    }

    /**
     * Built on first access, so mIsNeedLike copies canDoubleClickLike only once; later changes to
     * canDoubleClickLike are not seen by the layer.
     */
    override val immersiveToolBarLayer: ImmersiveVideoLayer by lazy {
        ImmersiveControlLayer().apply {
            setEventParamHelper(this@BuzzDarkVerticalVideoMediaViewNewCard.mEventParamHelper)
            mIsNeedLike = canDoubleClickLike
        }
    }

    init {
        // The listener stays registered from construction until refreshCover removes it.
        SubscribeServiceHolder.INSTANCE.account.addListener(this)
    }

    /**
     * Impression group with a fixed list type and key name; getExtra builds a new JSONObject on
     * each call.
     */
    class ImpressionGroupImpl : ImpressionGroup {
        override fun getListType(): Int {
            return 20
        }

        override fun getKeyName(): String {
            return "img_photo_viewer"
        }

        override fun getExtra() = JSONObject().apply {
            put("comment_position", "img_viewer")
        }
    }

    val networkClient: NetworkClient = NetworkClient.getDefault()

    /**
     * Resolved eagerly at construction, unlike the lazy audio members below.
     */
    val requestCtx = ServiceRegistry.getFirst(ConfigHolder::class.java).config

    val audioCommentIdCache: AudioCommentsMarker by lazy {
        ServiceRegistry.getFirst(AudioPanelProvider::class.java).getCommentsModel()
    }

    /**
     * First access also resolves audioCommentIdCache, since the panel is created from it,
     * requestCtx and networkClient.
     */
    val audioRepository: AudioRecordListener by lazy {
        ServiceRegistry.getFirst(AudioPanelProvider::class.java).createPanel(
            requestCtx,
            networkClient,
            audioCommentIdCache
        )
    }

    var impressionGroup = ImpressionGroupImpl()

    private val mImpressionManager: BuzzImpressionItemHolder by lazy {
        ServiceRegistry.getFirst(ImpressionServiceProvider::class.java).getImpressionTracker()
    }

    /**
     * Null when innerContext yields no activity; otherwise creating it forces audioRepository and
     * contextJob.
     */
    private val audioPanelViewModel by lazy {
        ServiceRegistry.getFirst(AudioPanelProvider::class.java).run {
            innerContext.getActivity()?.run {
                createViewModelForActivity(this, audioRepository, contextJob)
            }
        }
    }

    val contextJob: CoroutineContext by lazy {
        (innerContext.getActivity() as Context?).coroutineContextOf()
    }

    /**
     * Requires the activity to be a LifecycleOwner; the cast throws otherwise, and also when no
     * activity is found.
     */
    private val lifeCycleOwner by lazy {
        innerContext.getActivity() as LifecycleOwner
    }

    /**
     * Null and unlisted states leave the player untouched.
     */
    val voiceStateObserver = Observer<AudioVoiceState> {
        when (it) {
            null -> {}
            AudioVoiceState.VOICE_ON -> muteAndLoop()
            AudioVoiceState.VOICE_OFF -> unmuteAndNoLoop()
            else -> {}
        }
    }

    /**
     * Cancelling and finishing a recording both restore sound and end looping.
     */
    val recordStateObserver = Observer<AudioRecordState> {
        when (it) {
            null -> {}
            AudioRecordState.START_RECORD -> muteAndLoop()
            AudioRecordState.CANCEL_RECORD,
            AudioRecordState.FINISH_RECORD -> unmuteAndNoLoop()
            else -> {}
        }
    }

    /**
     * Also forced in bindCoverLayer so the panel exists once a cover is bound.
     */
    val audioPanel: AudioPanelModelHolder? by lazy {
        presenter.getAudioController()
    }
    /**
     * After this, onSubscribeStateChanged is no longer called for this card.
     */
    override fun refreshCover() {
        super.refreshCover()
        SubscribeServiceHolder.INSTANCE.account.removeListener(this)
    }
    override fun onPlayStarted() {

        // The author id falls back to 0 when the article or user is missing.
        if(BuzzModelConfig.verticalImmersiveEnableProfile.value) {
            EventBus.getDefault().post(
                ImmersiveProfileEvent(
                    mEventParamHelper,
                    data.article?.user?.authorId ?: 0L
                )
            )
        }
        // Runs on every play start, whatever the profile flag says.
        LayerScheduler.dismissCurrentLayer()
        ServiceRegistry.getFirstOrNull(ImmersiveGuideListener::class.java)?.onImmersiveGuideShown(ImmersiveGuideType.SWIPE_UP_TO_NEXT_VIDEO)
    }

    override fun onDataBound(data: VideoMediaModel) {
        super.onDataBound(data)
        // Rotation to full screen is turned off for each bound item.
        mediaView.setRotateToFullScreenEnable(false)
    }

    override fun setupCardRecorder(data: VideoMediaModel) {
        val article = data.article
        val recorder = NewCardVideoEventRecorder(innerContext, article?.video?.type, article?.video?.site, "video", "portrait")
        cardRecorder = recorder
        recorder.bindArticle(data.article, mEventParamHelper)
        recorder.setPlayScene(2)
        // Init time is recorded only when both stamps are set, e.g. begin 1000 and end 1350 record
        // 350; both are then reset to 0 so a later setup does not record it again.
        if (initEndTime > 0 && initBeginTime > 0) {
            recorder.let {
                it.recordInitTime(true, initEndTime - initBeginTime)
                initEndTime = 0
                initBeginTime = 0
            }
        }
    }


    /**
     * Read again on every access. It falls back to 100 when no activity can be found for
     * innerContext or the content view is absent.
     */
    val screenHeight: Int
        get() = (innerContext.getActivity() as? Activity)?.findViewById<View>(android.R.id.content)?.height ?: 100
    /**
     * Width over content height; with the fallback height of 100 it becomes screenWidth / 100.
     */
    private val screenSacle: Float
        get() = screenWidth.toFloat() / screenHeight

    override fun setVideoSizeJob(data: VideoMediaModel) {
        mediaView.setIntOption(4, 2)
        // A missing dimension counts as 1, so an unknown size gives a ratio of 1 or the known side
        // over 1.
        val w = (getVideoWidth(data)?.toFloat() ?: 1F)
        val h = (getVideoHeight(data)?.toFloat() ?: 1F)
        val res = w / h

        // With a 1080x1920 screen (0.5625), a 720x1280 video (0.5625) fills the screen; a
        // 1920x1080 video (1.78) differs by more than 0.2 and uses base sizing.
        if (abs(res - screenSacle) < 0.2) {
            mediaView.onVideoSizeChanged(screenWidth, screenHeight)
        } else {
            super.setVideoSizeJob(data)
        }
    }

    /**
     * The arguments are ignored: the texture always takes the current content height.
     */
    override fun computeTextureHeight(width: Int, height: Int, originHeight: Int): Int {
        return screenHeight
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolBarHiding(event: ImmersiveItemHolder) {
        // Looping is not restored while the more dialog or comments are open, so it stays on.
        if (!moreDialogShowing && !immersiveToolBarLayer.isCommentShowing) {
            looping = loopStateBeforeBarShow
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolBarShowing(event: ImmersiveState) {
        // Hide events with visible false change nothing here; saving before forcing looping on
        // lets onToolBarHiding put the old value back.
        if (event.visible) {
            loopStateBeforeBarShow = mediaView.getLooping()
            looping = true
        }
    }

    override fun onSubscribeStateChanged(userId: Long, isFollowed: Boolean) {
        if(BuzzModelConfig.verticalImmersiveEnableProfile.value) {
            // The guide is reported only for the shown author, but the current layer is dismissed
            // for any user while the flag is on.
            if (data?.article?.user?.authorId == userId) {
                ServiceRegistry.getFirstOrNull(ImmersiveGuideListener::class.java)?.onImmersiveGuideShown(ImmersiveGuideType.SWIPE_TO_PROFILE)
            }
            LayerScheduler.dismissCurrentLayer()
        }
    }

    override fun initData(data: VideoMediaModel) {
        // A null presenter or helper gives null here, not -1, so binding still runs.
        if ((presenter as? BuzzVideoFeedMediaPresenter)?.snapHelper?.focusedPosition == -1) {
            // no position is focused yet, so binding is skipped
        } else {
            super.initData(data)
        }
    }

    override fun bindCoverLayer(data: VideoMediaModel) {
        ServiceRegistry.getFirst(AudioStateProvider::class.java).player
        val article = data.article
        val fragment = presenter.getViewController()?.page as Fragment?
        // creates the lazy audio panel if it does not exist yet
        audioPanel
        // The presenter's cover view is hidden before the base class binds the cover layer.
        presenter.getCoverView()?.visibility = View.GONE
        super.bindCoverLayer(data)
    }

}
