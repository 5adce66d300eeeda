/*
 * Holds formatted share text plus an optional content and an optional request.
 */
package com.ss.android.application.article.share.refactor.content

import com.ss.android.application.social.impl2.ShareRequest

class DefaultTextShareInfo(
        var formatShareText: String,
        var shareContent: com.ss.android.application.article.share.core.ShareContent? = null,
        var shareRequest: ShareRequest? = null
) : ShareContent()
