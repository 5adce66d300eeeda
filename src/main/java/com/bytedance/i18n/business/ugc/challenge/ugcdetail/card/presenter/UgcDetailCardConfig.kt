/*
 * Configures the UGC detail card without adding state or behavior, passing every argument
 * unchanged to the base card config.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.presenter

import androidx.lifecycle.LifecycleOwner
import com.ss.android.buzz.feed.card.BuzzCardConfig
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

/**
 * container may be null.
 */
public class UgcDetailCardConfig(
    locale: Locale,
    category: String,
    lifecycleOwner: LifecycleOwner,
    recycleViewItemStateOwner: ItemStateCallback,
    container: BaseFragment?
) : BuzzCardConfig(locale, category, lifecycleOwner, recycleViewItemStateOwner, container)
