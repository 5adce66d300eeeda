/*
 * Wraps an ApkInjectContent with an optional flag and optional content, plus an enabled switch
 * that defaults to true.
 */
package com.ss.android.application.article.share.refactor.content

class ApkShareInfo(
        val apkInjectContent: ApkInjectContent,
        flag: Boolean? = null,
        content: ShareContent? = null,
        enabled: Boolean = true
) : ShareInfo() {
    val flag: Boolean? = flag
    val content: ShareContent? = content
    val enabled: Boolean = enabled
}
