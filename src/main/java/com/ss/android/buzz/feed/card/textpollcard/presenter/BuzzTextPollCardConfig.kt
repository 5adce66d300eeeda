/*
 * Carries the settings a text poll feed card is built with and passes every one of them unchanged
 * to BuzzActionCardConfig.
 */
package com.ss.android.buzz.feed.card.textpollcard.presenter

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

class BuzzTextPollCardConfig : BuzzActionCardConfig {
    /**
     * Arguments reach the superclass in a different order from this parameter list, with
     * actionBarStyle after the item-state callback and cardExtras before parentPage, so both lists
     * must be kept in step when the signature changes.
     */
    constructor(mActionHelper: ActionHelper, locale: Locale, sharePagePosition: PagePosition, actionBarPosition: BuzzActionBarPosition, actionBarEnabled: Boolean, category: String, actionBarStyle: BuzzActionBarStyle, lifecycleOwner: LifecycleOwner, recycleViewItemStateOwner: ItemStateCallback, parentPage: BaseFragment?, cardExtras: Map<String, Any>? = null) : super(mActionHelper, locale, sharePagePosition, actionBarPosition, actionBarEnabled, category, lifecycleOwner, recycleViewItemStateOwner, actionBarStyle, cardExtras, parentPage)
}
