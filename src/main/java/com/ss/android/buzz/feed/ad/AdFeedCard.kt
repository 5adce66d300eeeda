/*
 * Card configuration for ad items in the feed: it forwards the action bar, sharing, locale,
 * category and lifecycle settings to BuzzActionCardConfig and adds two mutable slots, one for an
 * ad video helper and one for an immersive view model.
 */
package com.ss.android.buzz.feed.ad

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.buzz.immersive.viewmodel.ImmersiveViewModel
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

/**
 * Arguments are reordered for the superclass: locale goes second, actionBarStyle ninth, a null
 * fills the tenth slot, and map is never passed on.
 */
class AdFeedCard(
    mActionHelper: ActionHelper,
    sharePagePosition: PagePosition,
    actionBarPosition: BuzzActionBarPosition,
    actionBarEnabled: Boolean,
    actionBarStyle: BuzzActionBarStyle,
    locale: Locale,
    category: String,
    lifecycleOwner: LifecycleOwner,
    recycleViewItemStateOwner: ItemStateCallback,
    context: BaseFragment?,
    map: Map<String, Any>? = null
) : BuzzActionCardConfig(
    mActionHelper,
    locale,
    sharePagePosition,
    actionBarPosition,
    actionBarEnabled,
    category,
    lifecycleOwner,
    recycleViewItemStateOwner,
    actionBarStyle,
    null,
    context) {
    @JvmField
    var videoHelper: AdVideoHelper? = null
    var immersiveAdHolder:ImmersiveViewModel? = null
}
