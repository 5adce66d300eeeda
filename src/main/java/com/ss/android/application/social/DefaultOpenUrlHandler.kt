package com.ss.android.application.social

class DefaultOpenUrlHandler : OpenUrlHandler {
    /**
     * Always reports the URL as not handled, whatever string is passed.
     */
    override fun handle(openUrl: String): Boolean {
        return false
    }
}
