package com.ss.android.buzz.photoviewer.data

/** The names album fetchers go by ("album_fetcher_name" of the viewer's intent). */
enum class AlbumDataFetcherName {
    FETCHER_PROFILE_GALLERY
}
