package com.ss.android.application.article.share

/**
 * Share links are asked for as app links ("url_source" "al", as ShortUrlRequester sends it).
 */
class AppLinkShareOptions : ShareOptionsProvider {
    override fun getOptions(): Map<String, String> = mapOf("url_source" to "al")
}
