/*
 * Supplies a VideoApi that does nothing: every method ignores its arguments. encryptUrl returns
 * null, buildUrl, signReferer and getPlayAuth return an empty string, and buildParams returns a
 * new empty map.
 */
package com.ss.android.application.article.video.resolver

import com.ss.android.application.article.video.SiteParseRules
import com.ss.android.application.article.video.VideoApi

class DefaultVideoUrlResolver :VideoApi{
    override fun encryptUrl(srcUrl: String, regular: String): String? = null

    override fun buildUrl(timeStamp: String, videoID: String, rule: String?): String = ""

    override fun buildParams(videoId: String?, ab: Boolean): Map<String, Any> = mutableMapOf()

    override fun signReferer(vm: SiteParseRules?): String = ""

    override fun getPlayAuth(url: String, regular: String): String = ""

}
