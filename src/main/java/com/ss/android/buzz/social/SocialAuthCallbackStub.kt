/*
 * Implements SocialShareHandler with empty bodies, so name and photo edit results reported to it
 * are discarded.
 */
package com.ss.android.buzz.social

import android.content.Context

class SocialAuthCallbackStub : SocialShareHandler {
    override fun onEditName(context: Context, result: String, logExtra: String) {
    }

    override fun onEditProfilePhoto(context: Context, result: String, logExtra: String) {
    }
}
