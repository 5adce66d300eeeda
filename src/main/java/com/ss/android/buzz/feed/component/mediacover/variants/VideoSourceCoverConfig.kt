/*
 * Like VideoCoverConfig but without autoPlay: it carries the locale and page, plus an optional
 * download utility, an optional MediaCoverController and a nullable source string.
 */
package com.ss.android.buzz.feed.component.mediacover.variants

import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.buzz.feed.component.mediacover.MediaCoverConfig
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

class VideoSourceCoverConfig(
    mLocale: Locale,
    val downloadUtils: IVideoDownloadUtils?,
    val helper: MediaCoverController?,
    val source: String?,
    page: BaseFragment?
) : MediaCoverConfig(mLocale, page)
