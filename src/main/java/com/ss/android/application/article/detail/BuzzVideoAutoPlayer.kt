/*
 * Starts, pauses or releases a detail-page video when operation events arrive. With the auto-pause
 * config off, onEvent calls playIfVisible at once. With it on, onEvent skips comment events and
 * waits for the view's next posted run. It then plays the video only if at least half of it is
 * visible, and releases it otherwise. playIfVisible starts the video on its first pass and calls
 * pauseIfReady after that.
 */
package com.ss.android.application.article.detail

import android.view.View
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoCoverLayer
import com.ss.android.buzz.feed.component.mediacover.view.BuzzVideoMediaViewNewCard

/**
 * the first time entering the page, if the video is visible, it will auto-play
 */
class BuzzVideoAutoPlayer(val mVideoMediaPresenter: IBuzzVideoMediaContract.VideoCoverPresenter, val videoView: BuzzVideoMediaViewNewCard?) : VideoAutoPlayListener {
    /**
     * Cleared after the first start, so playJob is invoked at most once.
     */
    var firstPlayPending = true

    fun playIfVisible() {
        videoView?.let {
            // Acts only when the media is not prepared and the cover's share layout is hidden
            // (false for other layer types). It also requires that no comment panel is open on the
            // toolbar layer.
            if (it.mediaView?.isPrepared() == false && it.waitingLayer.let {
                        if (it is BuzzVideoCoverLayer) {
                            it.shareLayout?.visibility != View.VISIBLE
                        } else {
                            false
                        }
                    } && if (it.hasbeenAddToolBarLayer) {
                        !it.immersiveToolBarLayer.isCommentShowing
                    } else {
                        true
                    }) {
                if (firstPlayPending) {
                    firstPlayPending = false
                    it.playJob?.invoke()
                } else {
                    it.pauseIfReady()
                }
            }
        }

    }

    override fun onEvent(operation: String?) {
        if (VideoAutoPlayListener.VideoAutoPlayHelper.isAutoPlayEnabled(this)) {
            if (operation == "comment") {
                return
            }
            videoView?.post {
                videoView?.let {
                    if (VideoAutoPlayListener.VideoAutoPlayHelper.isMostlyVisible(this, it)) {
                        playIfVisible()
                    } else {
                        videoView?.mediaView?.release()
                    }
                }
            }
        } else {
            playIfVisible()
        }
    }
}
