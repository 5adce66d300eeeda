/*
 * Implements UploadService with methods that do nothing, so calls to start, schedule or cancel
 * uploads have no effect.
 */
package com.ss.android.article.ugc.upload.service

import android.content.Context

class NoOpUploadCallback : UploadService {
    override fun start(context: Context) {
    }

    override fun scheduleUpload(context: Context, postId: Long, forDraft: Boolean) {
    }

    override fun cancel(context: Context, configJson: String) {
    }
}
