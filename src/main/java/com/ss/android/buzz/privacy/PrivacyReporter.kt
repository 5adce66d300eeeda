package com.ss.android.buzz.privacy

import com.ss.android.buzz.BuzzModelValues.BooleanValue

/**
 * The privacy switches that the app reads locally, kept as the server last reported them (key 1:
 * private account, key 102: shown in nearby, key 104).
 */
object PrivacyReporter {
    @JvmField val accountPrivate = BooleanValue("privacy_account_private", false)
    @JvmField val nearbyVisible = BooleanValue("privacy_nearby_visible", false)
    @JvmField val key104Status = BooleanValue("privacy_key_104_status", false)
}
