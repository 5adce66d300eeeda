/*
 * Text share result carrying the main text and optional extra text.
 */
package com.ss.android.application.article.share.refactor.content

class TextShareResult(
        val text: String,
        val extraText: String?
) : ShareSpec()
