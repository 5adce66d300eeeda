/*
 * Settings shared by every feed card type: locale, category, lifecycle owner, item state callback
 * and an optional hosting page.
 */
package com.ss.android.buzz.feed.card

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

abstract class BuzzCardConfig(
    var locale: Locale,
    var category: String,
    var lifecycleOwner: LifecycleOwner,
    var recycleViewItemStateOwner: ItemStateCallback,
    val basePage: BaseFragment?
)
