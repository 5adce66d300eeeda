/*
 * Implements the player delegate with fixed answers: both times are zero, it never reports itself
 * ready or resumable, and the start and stop callbacks do nothing with the context they receive.
 */
package com.bytedance.i18n.business.video.facade.service.core.impl

import android.content.Context
import com.ss.android.application.article.video.api.VideoPlayerDelegate

class DefaultVideoPreloadConfig : VideoPlayerDelegate {
    override fun getEndTime(): Long {
        return 0L
    }

    override fun getStartTime(): Long {
        return 0L
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun onStart(context: Context) {
    }

    override fun onStop(context: Context) {
    }

    override fun canResume(context: Context): Boolean {
        return false
    }
}
