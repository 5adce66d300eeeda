/*
 * Link share input whose title, description and link default when omitted; the request stays
 * reassignable after construction.
 */
package com.ss.android.application.article.share.refactor.content

import com.ss.android.application.social.impl2.ShareRequest

class LinkTextShareInfo(
        val title: String = "",
        val desc: String = "",
        val link: String = "",
        request: ShareRequest? = null
) : ShareInfo() {
    var shareRequest: ShareRequest? = request
}
