/*
 * Declares an action-bar configuration type with no members of its own. Every constructor argument
 * is forwarded to BuzzActionCardConfig, so all behavior comes from that base class.
 */
package com.ss.android.buzz.feed.card.imagecard.presenter

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

/**
 * The base constructor takes the arguments in a different order than this one declares them:
 * lifecycleOwner and recycleViewItemStateOwner come before actionBarStyle, and extraEventParamsMap
 * before basePage. Keep that mapping when adding or moving parameters.
 */
class BuzzActionBarPresenterSecondary(
    mActionHelper: ActionHelper,
    locale: Locale,
    sharePagePosition: PagePosition,
    actionBarPosition: BuzzActionBarPosition,
    actionBarEnabled: Boolean,
    category: String,
    actionBarStyle: BuzzActionBarStyle,
    lifecycleOwner: LifecycleOwner,
    recycleViewItemStateOwner: ItemStateCallback,
    basePage: BaseFragment?,
    extraEventParamsMap: Map<String, Any>? = null
) : BuzzActionCardConfig(mActionHelper, locale, sharePagePosition, actionBarPosition, actionBarEnabled, category,lifecycleOwner,recycleViewItemStateOwner,actionBarStyle,extraEventParamsMap,basePage)
