package com.ss.android.publishservice

/**
 * Receives what was written in the publisher; true when it was published.
 */
interface PublishCallback {
    suspend fun onPublish(content: PublishContent): Boolean
}
