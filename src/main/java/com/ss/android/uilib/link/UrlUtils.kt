package com.ss.android.uilib.link

import android.net.Uri

/**
 * How a link preview card shows a url: the url made absolute, its host, and the host without
 * "www.".
 */
object UrlUtils {
    /** A url without a scheme gets "http://", so it parses with a host. */
    fun normalizeUrl(url: String): String {
        val trimmed = url.trim()
        return if (Uri.parse(trimmed).scheme.isNullOrEmpty()) "http://$trimmed" else trimmed
    }

    /** The url's host, or the url itself when it has none. */
    fun extractHost(url: String): String = Uri.parse(url).host ?: url

    fun toDisplayText(host: String): String = host.removePrefix("www.")
}
