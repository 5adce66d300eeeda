/*
 * Email share data: title, body, link, recipient and optional extra text; the request can be
 * reassigned after construction.
 */
package com.ss.android.application.article.share.refactor.content

import com.ss.android.application.social.impl2.ShareRequest

class EmailShareContent(
        val title: String,
        val content: String,
        val email: String = "",
        val link: String,
        extraText: String? = null,
        request: ShareRequest? = null
) : ShareInfo() {


    val extra: String? = extraText
    var shareRequest: ShareRequest? = request


}
