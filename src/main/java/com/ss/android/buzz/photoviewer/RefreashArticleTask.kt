/*
 * Rebuilds the media viewer screen for the item at BuzzMediaViewerActivity.currentPosition. The
 * article is first taken from ArticleCache or built by the activity, on a background thread. The
 * rest then runs in the caller's context and writes into shared activity state:
 * articleActionHelper, sharePosition, the challenge tag, header and footer presenters, audio panel
 * observers, video controls and volume visibility. Resolving the article has to come first,
 * because every later step reads activity.article. If the article stays null, or the position
 * falls outside the album, the refresh stops early and afterWork is never called.
 */
package com.ss.android.buzz.photoviewer

import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.component.module.ArticleComponentFactory
import com.ss.android.application.article.component.factory.ArticleProviderFactory
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.buzz.audio.AudioVolumeToggleView
import com.ss.android.buzz.audio.panel.AudioPanelConfig
import com.ss.android.buzz.event.BuzzEvent
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.extensions.toAudioPanelModel
import com.ss.android.buzz.extensions.toFooterModel
import com.ss.android.buzz.extensions.toHeaderModel
import com.ss.android.buzz.feed.component.other.BuzzArticleChallengeTagView
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.lifecycle.NormalLifecycleOwner
import com.ss.android.buzz.photoviewer.data.AlbumMediaType
import com.ss.android.buzz.util.ArticleCache
import com.ss.android.buzz.util.BuzzUtils
import com.ss.android.framework.statistic.EventDefine
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.base.getHostActivity
import com.ss.ttvideoframework.control.MediaViewTool
import com.ss.ttvideoframework.control.PlayerControl
import com.ss.ttvideoframework.events.VideoEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Invoked as a function through its operator invoke; afterWork runs only after a refresh that
 * completes.
 */
class RefreashArticleTask(
    private val activity: BuzzMediaViewerActivity,
    private val afterWork: () -> Unit
) {

    /**
     * The scope is used only to launch challenge info loading, so the remaining UI work does not
     * wait for it.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Resolve the article of the current media item off the main thread
        withContext(ThreadPools.background) {
            val mediaItem = activity.getMediaItem(BuzzMediaViewerActivity.currentPosition)
            // A cache lookup by group_ID comes first; createArticle is the fallback only on a
            // cache miss.
            activity.article = ArticleCache.instance.getArticle(mediaItem.group_ID)
            if (activity.article == null) {
                activity.article = activity.createArticle(mediaItem)
            }
        }

        val article = activity.article
        // A null article here skips everything below, including afterWork.
        if (article != null) {
            val actionFactory = ServiceRegistry.getService(ArticleComponentFactory::class.java)
            val componentFactory = ServiceRegistry.getService(ArticleComponentFactory::class.java)
            val providerFactory = ServiceRegistry.getService(ArticleProviderFactory::class.java)
            // The component wraps a provider built over the activity's event parameters and its
            // viewer_from value. It is bound to articleLifecycleOwner so it follows that
            // lifecycle, and the action helper is then derived from it.
            val component = componentFactory.createComponent(
                providerFactory.createProvider(
                    1,
                    activity,
                    activity.getEventParamHelper(),
                    activity.getEventParamHelper().getString("viewer_from", "")
                )
            )
            component.bindLifecycle(activity.articleLifecycleOwner)
            activity.articleActionHelper = actionFactory.createActionHelper(component)

            val user = article.user
            // When the article's author is the signed-in account, sharing is reported from the
            // self variant of the viewer share position.
            if (user != null && AccountUtils.isSelf(user.authorId)) {
                activity.sharePosition = EventDefine.SharePosition.BUZZ_PHOTO_VIEWER_MORE_SELF
            }

            val indexTips = activity.findViewById<TextView>(R.id.indexTips)
            indexTips.text = activity.getIndexTips(BuzzMediaViewerActivity.currentPosition)
            activity.getActionBarInfo()

            // Two reports are sent: the enter event with the photo viewer parameters merged in
            // through a V3Event, then a wrapper carrying that same event as its origin.
            val enterEvent = BuzzEvent.PhotoViewerEnterEvent(activity.mEventParamHelper)
            val v3Event = V3Event()
            val params = LinkedHashMap<String, Any>()
            BuzzEventParams.putPhotoViewerParams(activity.mEventParamHelper, params)
            v3Event.combineMap(params)
            enterEvent.combineEvent(v3Event)
            EventReporter.onEvent(activity, enterEvent)
            val originEvent = BuzzStatEvents.OriginEventWrapper(activity.mEventParamHelper)
            originEvent.mOriginEvent = enterEvent
            EventReporter.onEvent(activity, originEvent)

            activity.loadingView?.visibility = View.GONE

            // Only the first same of type "effect" is used, and only while the UGC challenge
            // switch is on. A tap marks the challenge as clicked and dismisses the guide, while
            // loadChallengeInfo runs in a separate coroutine.
            article.sames?.firstOrNull {
                it.type == "effect" && BuzzSPModel.enableUgcChallenge.value
            }?.also { challenge ->
                activity.findViewById<BuzzArticleChallengeTagView>(R.id.tag_challenge)
                    .bindChallenge(challenge, activity.getEventParamHelper()) {
                        BuzzSPModel.hasClickedUgcChallenge.value = true
                        activity.dismissChallengeGuide()
                    }
                scope.launch {
                    activity.loadChallengeInfo(challenge)
                }
            } ?: run {
                // With no challenge, the tag is unbound and hidden so it shows nothing for this
                // item.
                activity.findViewById<BuzzArticleChallengeTagView>(R.id.tag_challenge).bindChallenge(null)
                val challengeTag = activity.findViewById<BuzzArticleChallengeTagView>(R.id.tag_challenge)
                challengeTag.visibility = View.GONE
            }

            // Header and footer get fresh models built with no card state, then the media info of
            // the current position.
            val current = activity.article
            if (current != null) {
                activity.getHeaderPresenter().bindModel(current.toHeaderModel(null))
                activity.getFooterPresenter().bind(current.toFooterModel(null as ICardState?), false)
                activity.getHeaderPresenter().updateMediaInfo(activity.getMediaInfo(BuzzMediaViewerActivity.currentPosition))
                activity.getFooterPresenter().mediaInfo = activity.getMediaInfo(BuzzMediaViewerActivity.currentPosition)
            }
            activity.refreshViews()

            if (activity.article != null) {
                // Audio state is reset before observers are rebound for the new article.
                ServiceRegistry.getService(AudioStateProvider::class.java).reset()
            }
            if (activity.article != null) {
                val owner: LifecycleOwner = activity
                // Removing this owner's observers before observing again keeps repeated refreshes
                // from stacking duplicate observers on the same LiveData.
                activity.getAudioPanelViewModel().getAudioVoiceState().removeObservers(owner)
                activity.getAudioPanelViewModel().getAudioPlayState().removeObservers(owner)
                activity.getAudioPanelViewModel().getAudioVoiceState()
                    .observe(owner, BuzzMediaViewerActivity.AudioVoiceStateObserver(activity))
                activity.getAudioPanelViewModel().getAudioPlayState()
                    .observe(owner, BuzzMediaViewerActivity.AudioPlayStateObserver(activity))
                val audioArticle = activity.article
                if (audioArticle != null) {
                    val audioModel = audioArticle.toAudioPanelModel()
                    activity.getAudioPanelViewModel().getCommentEvent().removeObservers(owner)
                    activity.getAudioPanelViewModel().getCommentEvent()
                        .observe(owner, BuzzMediaViewerActivity.AudioCommentObserver(activity))
                    val panelProvider = ServiceRegistry.getService(AudioPanelProvider::class.java)
                    // The panel config is captured for the callback below. attachAudioPanelIfNeed
                    // decides from the article whether a panel belongs in the container, and
                    // showAudioPanel runs only through that callback, after panelProvider.init.
                    val panelConfig = AudioPanelConfig(
                        owner,
                        coroutineContextOf(activity),
                        activity.requestContext,
                        activity.networkClient,
                        activity,
                        activity.getAudioPanelViewModel(),
                        false,
                        0,
                        activity.getAudioCommentsModel(),
                        NormalLifecycleOwner(activity.lifecycle),
                        activity.impressionGroup,
                        activity.getImpressionManager()
                    )
                    panelProvider.init(activity)
                    BuzzUtils.attachAudioPanelIfNeed(
                        activity.getAudioPanelContainer(),
                        audioArticle,
                        getHostActivity(activity.getContext())
                    ) {
                        activity.showAudioPanel(panelConfig, audioModel)
                    }
                }
            }

            // Bounds guard: with 3 media items and currentPosition 3, the activity finishes and
            // afterWork is skipped. Without it, the indexing below would throw.
            if (BuzzMediaViewerActivity.currentPosition >= activity.albumInfo.allMediaItem.size) {
                activity.finish()
                return
            }
            // For a video, the control view is reset to zero progress and given the media view as
            // player control. Its progress listener is hooked up and the seek bar is wired. When
            // getMediaView returns null, the listener calls are skipped through the safe calls.
            if (activity.albumInfo.allMediaItem[BuzzMediaViewerActivity.currentPosition].mediaType == AlbumMediaType.VIDEO) {
                val controlView = activity.findViewById<VideoControlView>(R.id.video_play_broad)
                val playerControl = activity.getMediaView() as PlayerControl?
                val mediaViewTool = activity.getMediaView() as MediaViewTool?
                controlView.updateProgress(0L, 0L)
                controlView.playerControl = playerControl
                controlView.mediaViewTool = mediaViewTool
                playerControl?.addListener(VideoEvents.PROGRESS, controlView.progressListener)
                playerControl?.registerListener(VideoEvents.PROGRESS, null, controlView.progressListener)
                controlView.findViewById<SeekBar>(R.id.video_seekbar)
                    .setOnSeekBarChangeListener(VideoControlView.SeekBarChangeListener(controlView, playerControl))
            }

            // Volume controls are shown for videos and for photos that carry playable music
            val showVolume = if (activity.albumInfo.allMediaItem[BuzzMediaViewerActivity.currentPosition].mediaType != AlbumMediaType.VIDEO) {
                // A photo shows volume only when its song has a positive id and duration and a
                // play URL with a non-blank uri and a non-empty url list. For example, duration 0
                // or no songItem gives false.
                article.songItem?.let { music ->
                    val id = music.id
                    val duration = music.duration
                    val playUrl = music.playUrl
                    id != null && id > 0L && duration != null && duration > 0L &&
                        playUrl != null && !playUrl.uri.isNullOrBlank() && !playUrl.urlList.isNullOrEmpty()
                } ?: false
            } else {
                true
            }
            if (showVolume) {
                activity.findViewById<Group>(R.id.volume_group)?.visibility = View.VISIBLE
            } else {
                activity.findViewById<Group>(R.id.volume_group)?.visibility = View.GONE
            }
            // Volume state is refreshed first, then the media view is muted to match the toggle
            // icon. A missing icon means unmuted.
            activity.refreshVolumeState()
            activity.getMediaView()?.setMute(
                activity.findViewById<AudioVolumeToggleView>(R.id.volumn_icon)?.mute ?: false
            )
            activity.updatePlayState()
            // Called last, only once every step above has run for a valid article and position.
            afterWork.invoke()
        }
    }
}
