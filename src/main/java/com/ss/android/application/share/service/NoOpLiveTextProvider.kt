/*
 * Implements ShareTextProvider so that every text, count, duration, title and app name method
 * returns an empty string, never null, whatever the input.
 */
package com.ss.android.application.share.service

class NoOpLiveTextProvider : ShareTextProvider {

    override fun getText(text: String?): String? {
        return ""
    }

    override fun formatText(liveId: String, matchId: String): String? {
        return ""
    }

    override fun formatCount(count: Long): String? {
        return ""
    }

    override fun getShareTitle(): String? = ""

    override fun getAppName(): String? = ""

    override fun formatDuration(duration: Long): String? {
        return ""
    }

}
