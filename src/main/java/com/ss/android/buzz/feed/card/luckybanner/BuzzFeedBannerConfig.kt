/*
 * Defines the configuration type for lucky-banner feed cards. It passes locale, category,
 * lifecycle owner, item-state callback and optional page unchanged to BuzzCardConfig and adds
 * nothing of its own.
 */
package com.ss.android.buzz.feed.card.luckybanner

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.feed.card.BuzzCardConfig
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

class BuzzFeedBannerConfig(locale: Locale, category: String, lifecycleOwner: LifecycleOwner, recycleViewItemStateOwner: ItemStateCallback, basePage: BaseFragment?): BuzzCardConfig(locale, category, lifecycleOwner, recycleViewItemStateOwner, basePage)
