/*
 * Logging contract: a name, tagged JSON events, errors and warnings.
 */
package com.ss.i18n.share.manager

import org.json.JSONObject

interface PollenLogger {
    fun getName(): String
    fun logEvent(tag: String, param: JSONObject)
    fun logError(e: Throwable)
    fun logWarning(e: Throwable)
}
