/*
 * Presents a video repost cover: a content block above an embedded video cover. The init block
 * builds a ContentPresenter and a BuzzVideoMediaPresenter, the latter with a VideoCoverConfig
 * copied from the source config, and sets the video's progress from the screen width. Lifecycle
 * calls run the base class first and then the video child, and onAction() subscribes this cover to
 * both children while onCreate() unsubscribes it. Playback calls such as seekTo, setVideoStats and
 * setCoverImage are passed to the video child, and setting a title caches the repost model by item
 * id.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import com.ss.android.bean.flag.ErrorInfo
import com.ss.android.bean.flag.MediaKey
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.VideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.variants.VideoCoverConfig
import com.ss.android.buzz.feed.component.mediacover.variants.VideoSourceCoverConfig
import com.ss.android.buzz.feed.component.mediacover.model.VideoRepostMediaModel
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils

class BuzzVideoRepostPresenter(
    coverView: VideoMediaContract.VideoMediaView,
    eventParams: EventParams,
    coverConfig: VideoSourceCoverConfig,
    analyseLogger: FeedAnalyseLogger?,
    analyseEvent: AnalyseEvent?
) : MediaCoverPresenter<VideoRepostMediaModel, VideoMediaContract.VideoMediaPresenter,
        VideoMediaContract.VideoMediaView,
        VideoSourceCoverConfig>(coverView, coverConfig, eventParams, analyseLogger, analyseEvent),
    VideoMediaContract.VideoMediaPresenter {

    /**
     * Same object as coverView, the base class's view, kept under its own name for bind.
     */
    lateinit var repostView: VideoMediaContract.VideoMediaView
    lateinit var mediaPresenter: BuzzVideoMediaPresenter
    lateinit var contentPresenter: ContentPresenter
    lateinit var mediaConfig: VideoCoverConfig

    init {
        repostView = coverView
        this.view.setPresenter(this)
        contentPresenter = ContentPresenter(this.view.feedContentView, eventParams, ContentConfig(enabled = true, maxLines = 0))
        // Copies the locale, download utilities, helper, source and page from the source config,
        // with true as the fourth argument.
        mediaConfig = VideoCoverConfig(coverConfig.mLocale, coverConfig.downloadUtils, coverConfig.helper, true, coverConfig.source, coverConfig.page)
        // Receives the same analytics logger and event as the base class, either of which may be
        // null.
        mediaPresenter = BuzzVideoMediaPresenter(this.view.ctx, this.view.videoCoverView, eventParams, mediaConfig, analyseLogger, analyseEvent)
        // Screen width minus 16dp on each side
        setProgress(ScreenUtils.getScreenWidth(repostView.ctx) - ScreenUtils.dpToPx(repostView.ctx, 16).toInt() * 2)
    }

    override fun setAutoPlay(isAutoPlay: Boolean) {
        mediaPresenter.setMuted(false)
    }

    override fun onResume() {
        super.onResume()
        mediaPresenter.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPresenter.onDestroy()
    }

    override fun onAction() {
        super.onAction()
        contentPresenter.onAction()
        mediaPresenter.onAction()

        // Subscribing after the children start sends their events through onAction(action) to this
        // cover's observers.
        contentPresenter.addObserver(this)
        mediaPresenter.addObserver(this)
    }

    /**
     * The children's events (the content and the video cover observe into this cover) go on to
     * this cover's own observers, the card.
     */
    override fun onAction(action: ComponentEvent) {
        notifyObservers(action)
    }

    override fun onCreate() {
        super.onCreate()
        contentPresenter.removeObserver(this)
        mediaPresenter.removeObserver(this)
        // Beyond removing this cover, the content child's whole observer list is cleared; the
        // video child's list is left as it is.
        contentPresenter.getMObserverList().clear()
        mediaPresenter.onCreate()
    }

    override fun setProgress(progress: Int) {
        // Only the video child gets the width; for example, a 720 px screen at 2x density gives
        // 720 - 32 * 2 = 656.
        mediaPresenter.setProgress(progress)
    }

    override fun bind(model: VideoRepostMediaModel) {
        super.bind(model)
        // Index 1 only makes the view visible; any other index calls setVisible(false) and binds
        // the content and video models.
        if (model.index == 1) {
            repostView.setVisible(true)
        } else {
            repostView.setVisible(false)

            contentPresenter.bindModel(model.contentModel)
            mediaPresenter.bind(model.videoMediaModel)
        }
    }

    override fun setTitle(title: String?) {
        super.setTitle(title)
        // Stores the reposted article under the model's itemId whenever a title is set. Nothing is stored
        // if no model is bound.
        model?.let {
            RandomIdCache.putById(it.itemId, it.repostModel)
        }
    }

    /**
     * seekTo, addObserver(MediaKey), setVideoStats and setCoverImage forward unchanged to the video child.
     */
    override fun seekTo(downloadPosition: VideoCoreModel.Position) {
        mediaPresenter.seekTo(downloadPosition)
    }

    override fun addObserver(event: MediaKey) {
        mediaPresenter.addObserver(event)
    }

    override fun setVideoStats(event: ErrorInfo) {
        mediaPresenter.setVideoStats(event)
    }

    override fun setCoverImage(key: String, width: Int, height: Int) {
        mediaPresenter.setCoverImage(key, width, height)
    }
}
