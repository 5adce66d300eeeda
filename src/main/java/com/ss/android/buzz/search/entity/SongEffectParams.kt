/*
 * Value holder for an optional song id and an effect ids string; two instances are equal only when
 * both fields match.
 */
package com.ss.android.buzz.search.entity

/**
 * 保存song id和effect ids.
 */
class SongEffectParams(val songId: Long? = null, val effectIds: String? = null) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is SongEffectParams) {
            return this.songId == other.songId && this.effectIds == other.effectIds
        }

        return false
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable Long returns 0 for null, so equal instances with a null
        // songId still hash alike.
        var result = songId.hashCode()
        result = 31 * result + (effectIds?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EffectParams(songId=$songId, effectIds=$effectIds)"
    }

}
