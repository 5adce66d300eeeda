/*
 * Share payload whose text can be changed later; link has no default, so each caller must pass it,
 * even if null.
 */
package com.ss.android.application.article.share.core

class ShareContent(
    var text: String? = "",
    val link: String?,
    val description: String? = "",
    val selected: Boolean? = false
)
