/*
 * Wraps an Int status code, with four named constants used by AudioPlayView.
 */
package com.ss.android.buzz.audio

inline class AudioStatus(val status: Int) {

    companion object {
        val STATUS_PLAYING = AudioStatus(1)
        val STATUS_PAUSED = AudioStatus(2)
        val STATUS_LOADING = AudioStatus(3)
        val STATUS_STOPPED = AudioStatus(4)
    }
}
