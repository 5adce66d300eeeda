/*
 * Result holding several media Uris plus optional extra text.
 */
package com.ss.android.application.article.share.refactor.content

import android.net.Uri

class LocalMediaShareResult(val uris: ArrayList<Uri>, val extraText: String?) : ShareSpec()
