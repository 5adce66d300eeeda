/*
 * Implements UgcLogger by discarding every error and JSON log call, and never runs the JSON
 * builder block.
 */
package com.ss.android.article.ugc.depend

import org.json.JSONObject

class EmptyLogger : UgcLogger {

    override fun logError(tag: String, msg: String, e: Throwable?) {
        //no-op
    }

    override fun logJson(tag: String, block: (JSONObject.() -> Unit)?) {
        //no-op
    }
}
