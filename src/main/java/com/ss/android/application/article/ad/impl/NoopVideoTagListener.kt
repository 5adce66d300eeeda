/*
 * Implements UrlCallback by ignoring every resolved tag.
 */
package com.ss.android.application.article.ad.impl

import com.ss.android.application.article.video.UrlCallback

class NoopVideoTagListener : UrlCallback {
    override fun onUrlResolved(tag: String) {
    }
}
