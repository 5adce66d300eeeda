package com.ss.android.application.article.video

/** Service told of a video tag's resolved url (the ad part's NoopVideoTagListener ignores it). */
interface UrlCallback {
    fun onUrlResolved(tag: String)
}
