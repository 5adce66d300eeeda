/*
 * Implements AdConfig with no ad service: every value lookup and built URL is an empty string,
 * JSON bodies are dropped, and each getRegistry call returns a new NoopAdScene.
 */
package com.ss.android.application.article.ad.impl

import com.google.gson.JsonObject
import com.ss.android.application.article.ad.AdConfig
import com.ss.android.application.article.ad.AdRegistry

class NoopAdApi:AdConfig{
    override fun getValue(apiType: String): String {
        return ""
    }

    override fun buildUrl(oriUrl: String?, method: String?, noBackFlow: Boolean): String {
        return ""
    }

    override fun putJson(apiType: String, body: JsonObject) {
    }

    override fun getRegistry(): AdRegistry {
        return NoopAdScene()
    }
}
