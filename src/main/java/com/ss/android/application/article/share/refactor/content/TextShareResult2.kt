/*
 * Text share result carrying only the text, with no extra text.
 */
package com.ss.android.application.article.share.refactor.content

class TextShareResult2(
        val text: String
) : ShareSpec()
