/*
 * Email share result pairing the text with optional extra text.
 */
package com.ss.android.application.article.share.refactor.content

class EmailShareResult(
        val text: String,
        val extraText: String?
) : ShareSpec()
