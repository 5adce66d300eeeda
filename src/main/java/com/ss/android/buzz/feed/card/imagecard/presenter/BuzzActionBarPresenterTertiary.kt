/*
 * Declares an action-bar configuration type that only forwards its constructor arguments to
 * BuzzActionCardConfig and adds nothing else. BuzzTextCardPresenter takes this type as its config.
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
 * BuzzTextCardPresenter reads actionBarEnabled from this config while binding card data, so that
 * flag changes how the card's head is set up. Arguments are reordered for the base constructor:
 * actionBarStyle moves after recycleViewItemStateOwner, and extraEventParamsMap, which defaults to
 * null, moves before basePage.
 */
class BuzzActionBarPresenterTertiary(mActionHelper: ActionHelper,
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
