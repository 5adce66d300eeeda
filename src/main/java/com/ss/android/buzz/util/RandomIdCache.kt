/*
 * Keeps articles in one process-wide map keyed by string. Long ids become decimal strings, so
 * putById(42, a) pairs with take("42", …). take removes an entry only when asked, and a stored
 * null reads the same as a missing key.
 */
package com.ss.android.buzz.util

import com.ss.android.buzz.BuzzArticle

class RandomIdCache {
    companion object {
        private val cache = HashMap<String, BuzzArticle?>()

        fun getById(id: Long): BuzzArticle? = take(id.toString(), false)

        fun take(randomId: String, remove: Boolean): BuzzArticle? {
            return if (remove) cache.remove(randomId)
            else cache[randomId]
        }

        fun putById(id: Long, data: BuzzArticle?) {
            put(id.toString(), data)
        }

        fun put(randomId: String, data: BuzzArticle?) {
            cache[randomId] = data
        }
    }
}
