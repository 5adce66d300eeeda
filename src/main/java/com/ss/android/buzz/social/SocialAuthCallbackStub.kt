package com.ss.android.buzz.social

import android.content.Context

/**
 * Both callbacks do nothing, so share results and reports passed here are dropped.
 */
class SocialAuthCallbackStub : SocialShareHandler {
    override fun onShare(context: Context, result: String, logExtra: String) {
    }

    override fun report(context: Context, result: String, logExtra: String) {
    }
}
