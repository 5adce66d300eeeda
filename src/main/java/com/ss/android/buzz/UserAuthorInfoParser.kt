/*
 * Parses a JSON string into UserAuthorInfo, where optString turns missing keys into empty strings,
 * and returns null if any exception is thrown.
 */
package com.ss.android.buzz

import org.json.JSONObject

object UserAuthorInfoParser {
    @JvmStatic
    fun parse(json: String?): UserAuthorInfo? {
        return try {
            JSONObject(json).run {
                val authorType = optString("auth_type")
                val authorInfo = optString("auth_info")
                UserAuthorInfo(authorType, authorInfo)
            }
        }catch (e: Exception){
            null
        }
    }
}
