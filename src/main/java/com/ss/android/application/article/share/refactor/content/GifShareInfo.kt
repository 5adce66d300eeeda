/*
 * GIF share input: URI string, optional content, flag and label.
 */
package com.ss.android.application.article.share.refactor.content

class GifShareInfo(
        val gifUri: String,
        val shareContent: ShareContent?,
        val flag: Boolean,
        val label: String?
) : ShareInfo()
