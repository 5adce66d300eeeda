package com.ss.android.buzz.photoviewer.data

/** A source of album pages for the media viewer, found among the services by its name. */
interface AlbumDataFetcher {
    fun getFetcherName(): String

    /** Loads the page of request ("user_id", "behot_time" cursor) and answers callback. */
    fun loadProfileGallery(request: Map<String, String>, callback: AlbumDataCallback)
}
