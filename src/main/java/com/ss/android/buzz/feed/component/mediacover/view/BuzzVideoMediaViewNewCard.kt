/*
 * Feed card that plays a video from its cover and keeps only one card playing at a time. The cover
 * layer built in getCoverLayer gets playJob as its callback. playJob starts playback, swaps the
 * cover's waiting UI for the progress bar, logs a click outside the detail page and posts the
 * card's ItemKey on the default EventBus. Each card's onNewVideoPlaying receives that key and
 * pauses itself when the id is not its own.
 */
package com.ss.android.buzz.feed.component.mediacover.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ss.android.application.article.detail.BuzzDetailContentFragment
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.immersive.Layer.WaitingLayer
import com.ss.android.buzz.immersive.view.BuzzDarkVideoMediaViewNewCard
import com.ss.android.buzz.view.BuzzVideoDownloadView
import com.ss.android.framework.statistic.event.EventReporter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BuzzVideoMediaViewNewCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzDarkVideoMediaViewNewCard(context, attrs, defStyleAttr) {

    init {
        canDoubleClickLike = false
    }

    /**
     * Turns looping off and forces it to stay off. It does nothing more when mediaData is null.
     */
    val playJob: () -> Unit = {
        forceRejectLooping = true
        looping = false
        mediaData?.let { mediaModel ->
            schedulePlay(mediaModel)
            val waitingLayer = waitingLayer
            if (waitingLayer is BuzzVideoCoverLayer) {
                waitingLayer.waitingIconLayout?.visibility = View.GONE
                val progressBar = waitingLayer.progressBar
                // A progress bar tagged ON_INVISIBLE keeps its current visibility.
                if (progressBar?.tag != "ON_INVISIBLE") {
                    progressBar?.visibility = View.VISIBLE
                }
                waitingLayer.shareLayout?.visibility = View.GONE
            }
            if (presenter.getViewController()?.page !is BuzzDetailContentFragment) {
                mEventParamHelper.putString("log_pb", mediaModel.article?.logPb, false)
                EventReporter.report(context, BuzzStatEvents.GroupClickEvent(mEventParamHelper))
            }
            EventBus.getDefault().post(ItemKey(mediaModel.mediaId ?: 0L))
        }
    }

    final override fun updateDownloadStatus(status: BuzzVideoDownloadView.DOWNLOADSTAUTS, progress: Int) {
        waitingLayer.onDownloadStatusChanged(status, progress)
    }

    override fun getCoverLayer(): WaitingLayer {
        // The first argument is true only outside the detail page and only for immersive videos.
        return BuzzVideoCoverLayer(presenter.getViewController()?.page !is BuzzDetailContentFragment && mediaData?.article?.video?.immersive == 1, interactive = true).apply {
            mediaContract = presenter
            article = mediaData?.article
            callback = playJob
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewVideoPlaying(videoPlaying: ItemKey?) {
        // Example: when card 5 posts ItemKey(5), card 7 sees that 5 != 7, so it pauses and resets
        // its cover, while card 5 keeps playing.
        if (videoPlaying?.itemId != mediaData?.mediaId) {
            mediaView.pause()
            (waitingLayer as? BuzzVideoCoverLayer)?.resetState()
        }
    }

    override fun getCardType(): String = "BuzzVideoMediaViewNewCard"
}
