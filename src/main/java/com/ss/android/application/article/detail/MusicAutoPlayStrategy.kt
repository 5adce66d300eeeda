/*
 * Drives music playback from VideoAutoPlayListener events with a small state machine. The first
 * autoPlay hands the music to PlayingMusicStore and moves to Play. A hidden view moves Play to
 * Pause, and the next autoPlay moves it back to Play.
 */
package com.ss.android.application.article.detail

import android.view.View
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.audio.player.PlayingMusicStore

class MusicAutoPlayStrategy(
    private val playListener: PlayingMusicStore?,
    private val music: BuzzMusic?,
    private val videoView: View?
) : VideoAutoPlayListener {


    // 各自按钮点击时的状态
    var playState = MusicPlayState.NeedInit

    fun autoPlay() {
        // Play has no branch, so repeated calls after the first do nothing; only NeedInit touches
        // the store.
        when (playState) {
            MusicPlayState.NeedInit -> {
                updatePlayback(true)
                playState = MusicPlayState.Play
            }
            MusicPlayState.Pause -> {
                updatePlayback(false)
                playState = MusicPlayState.Play
            }
        }
    }

    private fun updatePlayback(play: Boolean) {

        if (play) {
            music?.let {
                playListener?.setCurrentMusic(music)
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

            // The visibility check runs later on the view's message queue, not inside the event
            // call.
            post {

                if (videoView.isMostlyVisible()) {
                    autoPlay()
                } else {
                    // Only Play becomes Pause; NeedInit stays as it is until the view is mostly
                    // visible.
                    if (isAutoPlayEnabled()) {
                        when (playState) {
                            MusicPlayState.Play -> {
                                playState = MusicPlayState.Pause
                            }
                        }
                    }
                }
            }
        }


    }

    enum class MusicPlayState {
        NeedInit, Play, Pause
    }

}
