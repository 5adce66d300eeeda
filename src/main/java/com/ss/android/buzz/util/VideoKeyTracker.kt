package com.ss.android.buzz.util

/**
 * Remembers which video keys have already been marked.
 */
object VideoKeyTracker {
    /**
     * The set is created on the first mark. Unmark before any mark does nothing.
     */
    var videoKeys: MutableSet<String>? = null
        private set

    fun unmark(videoKey: String) {
        val keys = videoKeys
        if (keys != null && keys.contains(videoKey)) {
            keys.remove(videoKey)
        }
    }

    /**
     * Returns true only when the key was not marked before.
     */
    fun mark(videoKey: String): Boolean {
        if (videoKeys == null) {
            videoKeys = HashSet()
        }
        val keys = videoKeys
        if (keys != null && !keys.contains(videoKey)) {
            // A key that is already marked returns false, so only the first caller wins.
            return keys.add(videoKey)
        }
        return false
    }
}
