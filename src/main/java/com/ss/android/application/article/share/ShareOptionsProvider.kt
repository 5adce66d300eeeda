package com.ss.android.application.article.share

/**
 * The options a share link is generated with.
 */
interface ShareOptionsProvider {
    fun getOptions(): Map<String, String>
}
