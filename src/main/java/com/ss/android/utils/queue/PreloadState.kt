package com.ss.android.utils.queue

/**
 * State of one item in a PreloadQueue: IDLE (not loading), ACTIVE (in the visible window),
 * RUNNING (preloading beside the window), FINISH (done) or FAILED (may be retried).
 */
enum class PreloadState {
    IDLE,
    ACTIVE,
    RUNNING,
    FINISH,
    FAILED
}
