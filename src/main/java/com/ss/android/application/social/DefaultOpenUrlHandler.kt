/*
 * Rejects every name, because isValidName returns false for any input.
 */
package com.ss.android.application.social

class DefaultOpenUrlHandler : SocialNameValidator {
    override fun isValidName(openUrl: String): Boolean {
        return false
    }
}
