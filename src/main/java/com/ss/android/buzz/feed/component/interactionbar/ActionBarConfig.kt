/*
 * Bundles the action helper, bar position, divider flag, share page position and locale passed to
 * action bar presenters.
 */
package com.ss.android.buzz.feed.component.interactionbar

import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import java.util.Locale

class ActionBarConfig(
    val mActionHelper: ActionHelper,
    val mActionBarPosition: BuzzActionBarPosition,
    val showDivider: Boolean,
    val sharePagePosition: PagePosition,
    val locale: Locale
)
