/*
 * Converts a BuzzChallenge into detail params, returning null when the type or id is missing, or
 * when converting the id or building the params throws.
 */
package com.ss.android.buzz.feed.component.other

import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeDetailParams
import com.ss.android.buzz.BuzzChallenge

fun BuzzChallenge.toUgcChallengeDetailParams() : UgcChallengeDetailParams? {
    val type = this.type
    val id = this.id
    return if (type != null && id != null) {
        try {
            UgcChallengeDetailParams(type, java.lang.Long.valueOf(id))
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
}
