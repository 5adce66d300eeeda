/*
 * Media cover config for video covers: besides the locale and page, it carries an optional
 * download utility, an optional MediaCoverController, an autoPlay flag that defaults to false, and
 * a nullable source string.
 */
package com.ss.android.buzz.feed.component.mediacover.variants

import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.buzz.feed.component.mediacover.MediaCoverConfig
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

class VideoCoverConfig(
    mLocale: Locale,
    val downloadUtils: IVideoDownloadUtils?,
    val helper: MediaCoverController?,
    val autoPlay: Boolean = false,
    val source: String?,
    page: BaseFragment?
) : MediaCoverConfig(mLocale, page)
