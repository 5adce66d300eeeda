/*
 * InlineCoverConfig only passes the locale and the optional page to MediaCoverConfig, adding no
 * fields.
 */
package com.ss.android.buzz.feed.component.mediacover.variants

import com.ss.android.buzz.feed.component.mediacover.MediaCoverConfig
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

class InlineCoverConfig(mLocale: Locale, page: BaseFragment?) : MediaCoverConfig(mLocale, page)
