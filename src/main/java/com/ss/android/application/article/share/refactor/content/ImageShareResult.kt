/*
 * Image share result: an Android Uri and optional extra text.
 */
package com.ss.android.application.article.share.refactor.content

import android.net.Uri

class ImageShareResult(val uri: Uri, val extraText: String?) : ShareSpec()
