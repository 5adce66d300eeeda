package com.ss.android.opus.interf

/** What the voice engine tells its listeners (PlaybackNotifier's lists) of playback and downloads. */
interface OpusCallbacks {
    interface PlayerListener {
        fun onStateChanged(prevState: Int)

        fun onProgress(millisecond: Long)

        fun onError(code: Int, msg: String)
    }

    interface DownloadListener2 {
        fun onPathReady(url: String, path: String)

        fun onFailed(url: String, errorCode: Int, msg: String, path: String)
    }

    interface RecordingListener
}
