/*
 * Builds per-component configs for feed cards by copying the shared action helper, positions,
 * locale, category and page from a card config. The interaction bar and its compact variant differ
 * only in the boolean passed third to ActionBarConfig, true for the compact one.
 */
package com.ss.android.buzz.feed.card

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.head.HeadActionConfig
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig
import com.ss.android.buzz.feed.component.mediacover.variants.VideoCoverConfig
import com.ss.android.buzz.live.LiveService2
import com.ss.android.framework.statistic.event.StatisticEventUtils

object BuzzCardComponentFactory {

    fun createContentComponent(config: BuzzActionCardConfig): ContentConfig {
        return ContentConfig(true, maxLines = 0)
    }

    fun createInteractionBar(config: BuzzActionCardConfig): ActionBarConfig {
        return ActionBarConfig(
            config.actionHelper,
            config.actionBarPosition,
            false,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_TOOL_BAR,
            config.locale
        )
    }

    fun createInteractionBarCompact(config: BuzzActionCardConfig): ActionBarConfig {
        return ActionBarConfig(
            config.actionHelper,
            config.actionBarPosition,
            true,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_TOOL_BAR,
            config.locale
        )
    }

    /**
     * Takes a VideoCardActionBar rather than a BuzzActionCardConfig because it needs downloadUtils
     * and mediaHelper; the category is passed on as the source.
     */
    fun createMediaCover(config: VideoCardActionBar): VideoCoverConfig {
        return VideoCoverConfig(
            config.locale,
            config.downloadUtils,
            config.mediaHelper,
            source = config.category,
            page = config.basePage
        )
    }

    /**
     * useInlineStyle is true when the first registered LiveService2 reports the card category as a
     * live URL; isCompact defaults to true.
     */
    fun createHeadComponent(config: BuzzActionCardConfig, isCompact: Boolean = true): HeadActionConfig {
        return HeadActionConfig(
            actionHelper = config.actionHelper,
            pageParams = config.moreSharePosition,
            locale = config.locale,
            isCompact = isCompact,
            isReady = true,
            useInlineStyle = ServiceRegistry.getFirst(LiveService2::class.java).isLiveUrl(config.category),
            extras = config.extras,
            page = config.basePage
        )
    }
}
