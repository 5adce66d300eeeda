/*
 * Configuration for image poll cards. It adds no fields or behaviour of its own and forwards every
 * constructor argument to BuzzActionCardConfig.
 */
package com.ss.android.buzz.feed.card.imagepollcard.presenter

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
 * The superclass takes its arguments in a different order: actionBarStyle goes after
 * recycleViewItemStateOwner, and extras goes before basePage. extras defaults to null.
 */
class BuzzImagePollCardConfig(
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
  extras: Map<String, Any>? = null) : BuzzActionCardConfig(mActionHelper,
    locale,
    sharePagePosition,
    actionBarPosition,
    actionBarEnabled,
    category,
    lifecycleOwner,
    recycleViewItemStateOwner,
    actionBarStyle,
    extras,
    basePage)
