/*
 * Holds the current music and its audio status in a LiveData that observers read through
 * observeCurrentMusic.
 */
package com.ss.android.application.article.component.module

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.audio.AudioStatus
import com.ss.android.buzz.audio.player.PlayingMusicStore

class PlaybackStateHolder : PlayingMusicStore {
    /**
     * The same instance is returned as read-only LiveData, so any value set here reaches every
     * observer.
     */
    val playingInfo: MutableLiveData<Pair<BuzzMusic, AudioStatus>> = MutableLiveData()

    override fun observeCurrentMusic(): LiveData<Pair<BuzzMusic, AudioStatus>> {
        return playingInfo
    }

    override fun setCurrentMusic(buzzMusic: BuzzMusic) {

    }
}
