/*
 * Action-bar configuration for double-list cards that adds nothing to BuzzActionCardConfig and
 * only forwards its arguments. The forwarding order differs from the parameter order:
 * actionBarStyle goes after the item-state callback, and extras goes before basePage. Any change
 * to the superclass signature must keep this mapping.
 */
package com.ss.android.buzz.status.doublelist.item

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

class DoubleListActionBar(
    mActionHelper: ActionHelper,
    locale: Locale,
    sharePagePosition: PagePosition,
    actionBarPosition: BuzzActionBarPosition,
    enabled: Boolean,
    category: String,
    actionBarStyle: BuzzActionBarStyle,
    lifecycleOwner: LifecycleOwner,
    recycleViewItemStateOwner: ItemStateCallback,
    basePage: BaseFragment?,
    extras: Map<String, Any>?
) : BuzzActionCardConfig(
    mActionHelper,
    locale,
    sharePagePosition,
    actionBarPosition,
    enabled,
    category,
    lifecycleOwner,
    recycleViewItemStateOwner,
    actionBarStyle,
    extras,
    basePage
)
