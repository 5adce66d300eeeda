/*
 * Declares the configuration object taken by BuzzVideoCardPresenter. Every shared constructor
 * argument is forwarded by name to BuzzActionCardConfig, with mActionHelper passed as actionHelper
 * and sharePagePosition as moreSharePosition. The presenter reads actionBarEnabled and category
 * from it.
 */
package com.ss.android.buzz.feed.card.videocard.presenter

import androidx.lifecycle.LifecycleOwner
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.card.BuzzActionCardConfig
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.buzz.immersive.viewmodel.ImmersiveViewModel
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.uilib.base.page.BaseFragment
import java.util.Locale

/**
 * Config for video cards. It adds autoPlay, download utilities and an immersive model to
 * BuzzActionCardConfig, and passes category on as the card's category, which the presenter checks to hide
 * the option view.
 */
class VideoCardActionBar(
    mActionHelper: ActionHelper,
    locale: Locale,
    sharePagePosition: PagePosition,
    actionBarPosition: BuzzActionBarPosition,
    actionBarEnabled: Boolean,
    @JvmField val autoPlay: Boolean = false,
    @JvmField val downloadUtils: IVideoDownloadUtils?,
    @JvmField val immersiveConfig: ImmersiveViewModel? = null,
    category: String,
    actionBarStyle: BuzzActionBarStyle,
    lifecycleOwner: LifecycleOwner,
    recycleViewItemStateOwner: ItemStateCallback,
    basePage: BaseFragment?,
    extras: Map<String, Any>? = null
) : BuzzActionCardConfig(
    actionHelper = mActionHelper,
    locale = locale,
    moreSharePosition = sharePagePosition,
    actionBarPosition = actionBarPosition,
    actionBarEnabled = actionBarEnabled,
    category = category,
    lifecycleOwner = lifecycleOwner,
    recycleViewItemStateOwner = recycleViewItemStateOwner,
    actionBarStyle = actionBarStyle,
    extras = extras,
    basePage = basePage
) {
    /**
     * Not a constructor argument: it starts null and changes only if assigned after construction,
     * so readers have to allow for null.
     */
    @JvmField
    var mediaHelper: MediaCoverController? = null
}
