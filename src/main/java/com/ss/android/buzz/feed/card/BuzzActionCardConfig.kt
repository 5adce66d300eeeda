package com.ss.android.buzz.feed.card

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

/**
 * Adds action-bar and share settings. locale, category, lifecycleOwner, recycleViewItemStateOwner
 * and basePage pass through to BuzzCardConfig.
 */
open class BuzzActionCardConfig(
    var actionHelper: ActionHelper,
    locale: Locale,
    var moreSharePosition: PagePosition,
    var actionBarPosition: BuzzActionBarPosition,
    var actionBarEnabled: Boolean,
    category: String,
    lifecycleOwner: LifecycleOwner,
    recycleViewItemStateOwner: ItemStateCallback,
    val actionBarStyle: BuzzActionBarStyle,
    var extras: Map<String, Any?>?,
    basePage: BaseFragment?
) : BuzzCardConfig(locale, category, lifecycleOwner, recycleViewItemStateOwner, basePage) {
    /**
     * Author mode: the cards of the user's own profile (the self action bar), where the head hides
     * the topic background for the user's own posts.
     */
    val isAuthorEnabled: Boolean
        get() = actionBarPosition == BuzzActionBarPosition.SELF_FEED_CARD_ACTION_BAR
}
