/*
 * Generic share result: one Uri and optional extra text.
 */
package com.ss.android.application.article.share.refactor.content

import android.net.Uri

class ShareResult(
        val uri: Uri,
        val extraText: String?
) : ShareSpec()
