package com.ss.android.buzz.feed.component.mediacover

import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

/**
 * 创建时需要给的配置 通常和当前页面绑定
 */
open class MediaCoverConfig(val mLocale: Locale, val page: BaseFragment?)
