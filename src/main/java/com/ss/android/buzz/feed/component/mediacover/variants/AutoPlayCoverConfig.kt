/*
 * Media cover config that adds an autoPlay flag, false unless set, beside the locale and page.
 */
package com.ss.android.buzz.feed.component.mediacover.variants

import com.ss.android.buzz.feed.component.mediacover.MediaCoverConfig
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

class AutoPlayCoverConfig(mLocale: Locale, val autoPlay: Boolean = false, page: BaseFragment?) : MediaCoverConfig(
    mLocale,
    page
)
