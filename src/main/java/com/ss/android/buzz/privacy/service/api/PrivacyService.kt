package com.ss.android.buzz.privacy.service.api

/**
 * The privacy service the popular feed tells when it is shown (PopularFeedFragment asks the
 * registry for it). No registry entry names an implementation.
 */
interface PrivacyService {
    fun onFeedVisible()
}
