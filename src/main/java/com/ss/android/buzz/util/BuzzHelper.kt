/*
 * Holds process-wide mutable state in a singleton: two badge statuses, a lookup from language code
 * to id, and a map from Int to name.
 */
package com.ss.android.buzz.util

object BuzzHelper {
    enum class BadgeStatus {
        BADGE_STATUS_ARTICLE,
        BADGE_STATUS_LIVE,
        BADGE_STATUS_NONE,
        BADGE_STATUS_NOT_SPECIFIED
    }

    /**
     * Volatile, so a status written on one thread is seen by reads on other threads;
     * setBadgeStatus writes only this field, not secondBadgeStatus.
     */
    @Volatile
    internal var badgeStatus: BadgeStatus = BadgeStatus.BADGE_STATUS_NONE

    @Volatile
    var secondBadgeStatus: BadgeStatus = BadgeStatus.BADGE_STATUS_NONE

    /**
     * Keys are language codes and the ids are kept as strings; hashMapOf gives no iteration order.
     */
    val languageIds: Map<String, String> = hashMapOf(
        "hi" to "6564662357807596545", // Hindi
        "ml" to "6564668822136030210", // Malayalam
        "ta" to "6564668534507439106", // Tamil
        "te" to "6556195685987779585", // Telugu
        "mr" to "6556194853695259649", // Marathi
        "pa" to "6556194853867226114", // Punjabi
        "gu" to "6556194854014026753", // Gujarati
        "kn" to "6556194854194381826", // Kannada
        "bn" to "6556194854378931202", // Bengali
        "or" to "6556194854538314754", // Odia
        "as" to "6556194854693504001", // Assamese
        "bh" to "6556194854970328066", // Bihari
        "bgc" to "6556194855125517313", // Haryanvi
        "raj" to "6556194855461061633" // Rajasthani
    )

    val idToName = mutableMapOf<Int, String>()

    fun setBadgeStatus(status: BadgeStatus) {
        badgeStatus = status
    }
}
