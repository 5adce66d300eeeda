/*
 * Tracks why a detail-page video is playing or paused, so auto play resumes only pauses it caused
 * itself. Control callbacks from the presenter's playback helper record the user's presses on the
 * pause and replay buttons. onEvent events and the view's visibility drive autoPlay and the
 * AutoPause state.
 */
package com.ss.android.application.article.detail

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.application.article.video.api.VideoPlayerLifecycle
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract

class VideoAutoPlayStrategy(
    private val mVideoMediaPresenter: IBuzzVideoMediaContract.VideoCoverPresenter,
    private val videoView: View?
) : VideoAutoPlayListener {


    // 各自按钮点击时的状态
    var playState = VideoPlayState.NeedInit

    init {

        // 播放 暂停按钮监听
        mVideoMediaPresenter.playbackHelper?.addStateListener(object : VideoPlayerLifecycle.VideoStateListener {

        })

        // The control listener is added only when playbackHelper exists at construction time;
        // without it, button presses never change playState.
        mVideoMediaPresenter.playbackHelper?.addControlListener(object : VideoPlayerLifecycle.VideoControlListener {
            override fun onAttachView(v: View?) {
                if (v?.id == R.id.pause_video) {
                    // A pause press turns Play into UserPause, and UserPause or AutoPause back
                    // into Play; NeedInit is left alone.
                    when (playState) {
                        VideoPlayState.Play -> playState = VideoPlayState.UserPause
                        VideoPlayState.UserPause, VideoPlayState.AutoPause -> playState =
                            VideoPlayState.Play
                    }
                }

                // Either replay control counts as playing again, whatever the previous state.
                if (v?.id == R.id.replay_btn || v?.id == R.id.share_layout_replay) {
                    playState = VideoPlayState.Play
                }

            }
        })

    }

    fun autoPlay() {
        // UserPause is not resumed here, so a video the user paused stays paused; only NeedInit
        // and AutoPause move to Play.
        when (playState) {
            VideoPlayState.NeedInit -> {
                updatePlayback(true)
                playState = VideoPlayState.Play
            }
            VideoPlayState.AutoPause -> {
                updatePlayback(false)
                playState = VideoPlayState.Play
            }
        }
    }

    private fun updatePlayback(play: Boolean) {

        if (play) {
            mVideoMediaPresenter.isAutoPlay()
        } else {
            mVideoMediaPresenter.playbackHelper?.let {
            }
        }

    }

    override fun onEvent(event: String?) {

        // 视频未开启自动播放
        if (!isAutoPlayEnabled()) {
            autoPlay()
            return
        }

        if (event == "comment") {
            return
        }

        videoView?.apply {

            // The visibility check runs later on the view's message queue.
            post {

                if (videoView.isMostlyVisible()) {
                    autoPlay()
                } else {
                    if (isAutoPlayEnabled()) {
                        // Only Play becomes AutoPause, so a later autoPlay resumes it, while
                        // UserPause is kept.
                        when (playState) {
                            VideoPlayState.Play -> {
                                mVideoMediaPresenter.playbackHelper
                                playState = VideoPlayState.AutoPause
                            }
                        }
                    }
                }
            }
        }


    }

    enum class VideoPlayState {
        NeedInit, Play, UserPause, AutoPause, VideoEnd
    }

}
