/*
 * Answers a gallery load with a page and a more flag, or an error code.
 */
package com.ss.android.buzz.photoviewer.data

interface AlbumDataCallback {
    fun onSuccess(items: List<AlbumMediaItem>, hasMore: Boolean)

    fun onError(code: Int)
}
