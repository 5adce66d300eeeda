/*
 * Video share input wrapping the aliased core VideoShareInfo plus optional content.
 */
package com.ss.android.application.article.share.refactor.content

import com.ss.android.application.article.share.core.VideoShareInfo as VideoRequestInfo

class VideoShareInfo(val videoRequestInfo: VideoRequestInfo, val shareContent: ShareContent?) : ShareInfo()
