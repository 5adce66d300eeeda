/*
 * Holds the current BuzzMusic: setCurrentMusic changes it, and observeCurrentMusic emits it as
 * LiveData paired with its AudioStatus.
 */
package com.ss.android.buzz.audio.player;

import androidx.lifecycle.LiveData;

import com.ss.android.buzz.BuzzMusic;
import com.ss.android.buzz.audio.AudioStatus;

import kotlin.Pair;

public interface PlayingMusicStore {
    LiveData<Pair<BuzzMusic, AudioStatus>> observeCurrentMusic();

    void setCurrentMusic(BuzzMusic music);
}
