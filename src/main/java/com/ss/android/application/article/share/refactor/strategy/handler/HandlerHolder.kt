/*
 * Converts local path strings into Uri objects through UriParser, reached through a single shared
 * instance held in the companion object.
 */
package com.ss.android.application.article.share.refactor.strategy.handler

import android.net.Uri
import com.ss.android.application.article.share.refactor.watermark.UriParser
import com.ss.android.utils.toArrayList
import kotlinx.coroutines.coroutineScope

class HandlerHolder {

    companion object {
        val instance = HandlerHolder()
    }

    suspend fun loadUris(localUrls: List<String>): ArrayList<Uri> = coroutineScope {
        val uris = ArrayList<Uri>()
        localUrls.forEach {
            val uri = UriParser.parseUri(it)
            // Strings that UriParser cannot parse are skipped, so the list can be shorter than the
            // input.
            uri?.let { uris.add(uri) }
        }
        uris.toArrayList()
    }
}
