package com.ss.android.buzz.discover.model

import com.ss.android.buzz.resourcePreload.PreloadUri

/**
 * The preloaded pictures of the king-kong entrances by their point value: the cover behind the
 * entrance and the badge on it. None ships with the app, so every entrance takes its picture from
 * the server's cover or the placeholder.
 */
object KingKongMappings {
    val covers: Map<String?, PreloadUri> = emptyMap()

    val badges: Map<String?, PreloadUri> = emptyMap()
}
