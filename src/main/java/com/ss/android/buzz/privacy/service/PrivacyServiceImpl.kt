package com.ss.android.buzz.privacy.service

import com.ss.android.buzz.privacy.PrivacyManager
import com.ss.android.buzz.privacy.service.api.PrivacyService

/**
 * The registry's privacy service (.2/.3's one implementation in this package): once the feed
 * shows, the user's privacy switches are loaded (the cached list, else from the server) and
 * PrivacyManager hands them to the local settings.
 */
class PrivacyServiceImpl : PrivacyService {
    override fun onFeedVisible() {
        PrivacyManager.getPrivacyList(false)
    }
}
