/*
 * Groups the values a head action area is built from: action helper, page position, locale,
 * compact flag, a display count defaulting to 2, inline style, extra values and the hosting
 * fragment. All of these except useInlineStyle can be reassigned later.
 */
package com.ss.android.buzz.feed.component.head

import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

class HeadActionConfig(
    var actionHelper: ActionHelper,
    var pageParams: PagePosition?,
    var locale: Locale,
    var isCompact: Boolean,
    isReady: Boolean,
    var displayCount: Int = 2,
    val useInlineStyle: Boolean = false,
    var extras: Map<String, Any?>? = null,
    var page: BaseFragment? = null
) {
    // Always starts as true, whatever value is passed in
    var isReady: Boolean = true
}
