/*
 * Predicate that is true when a URL info's first URL exists and is non-empty.
 */
package com.ss.android.buzz.extensions

import com.ss.android.buzz.BuzzVideo

object HasNonEmptyUrl : (BuzzVideo.UrlInfo) -> Boolean {
    override fun invoke(info: BuzzVideo.UrlInfo): Boolean {
        return !info.urls?.firstOrNull().isNullOrEmpty()
    }
}
