/*
 * GIF share result: an Android Uri plus optional extra text.
 */
package com.ss.android.application.article.share.refactor.content

import android.net.Uri

class GifShareResult(
        val uri: Uri,
        val extraText: String?
) : ShareSpec()
