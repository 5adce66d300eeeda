package com.ss.android.utils.queue

/**
 * Told when the preload of the item indexed under key has finished.
 */
interface PreloadTarget {
    fun onItemFinished(key: String)
}
