/*
 * Helpers on feed models that classify articles by their class string, build the audio panel
 * model, spot aggregated cards made only of cold-launch placeholders, copy stats into an article,
 * and open detail, video feed or profile pages. The open helpers share one shape: a null receiver
 * does nothing, otherwise a SmartRouter route gets group and item ids, a come_from value read from
 * the EventParams and the event helper, and the caller's builder runs last, just before open.
 */
package com.ss.android.buzz.extensions

import android.content.Context
import com.bytedance.i18n.android.audio.service.panel.AudioPanelProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.ArticleStats
import com.ss.android.buzz.Author
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.feed.card.placeholder.ColdLaunchPlaceHolderData
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.framework.FeedPayload
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.channels.SendChannel
import java.util.Locale

/**
 * Exact, case-sensitive match on "Video"; any other spelling of the class counts as not video.
 */
fun BuzzArticle.isVideo() = articleClass == "Video"

/** As isVideo: the exact class "Gallery". */
fun BuzzArticle.isGalleryArticle() = articleClass == "Gallery"

/**
 * The provider is asked for comments only when audioComments is non-null; otherwise a fresh empty
 * mutable list is used, and a null mediaId becomes 0.
 */
fun BuzzArticle.buildAudioPanelModel(): AudioPanelModelHolder.AudioPanelModel {
    val comments = audioComments?.let {
        ServiceRegistry.getFirst(AudioPanelProvider::class.java).appendComments(groupId, it)
    } ?: mutableListOf()

    return AudioPanelModelHolder.AudioPanelModel(groupId, mediaId ?: 0, labelCache, comments)
}

/**
 * True only when the list is non-empty and every entry is ColdLaunchPlaceHolderData: 3 cards with
 * 3 placeholders gives true, 3 with 2 gives false, and 0 cards or a null receiver gives false.
 */
fun AggregatedCardData?.isAllPlaceholder(): Boolean {
    this?.let {
        val totalCount = it.cardDataModels.count()
        val placeHolderCount = it.cardDataModels.filter {
            it is ColdLaunchPlaceHolderData
        }.count()
        if (totalCount > 0 && totalCount == placeHolderCount) {
            return true
        }
    }
    return false
}

/**
 * Only the language code is compared, so en_US and en_GB both match an "en" entry; false while the
 * config has no value.
 */
fun isLanguageSupported(locale: Locale): Boolean {
    return BuzzModelConfig.kolRecommendLanguageList.valueOrNull?.contains(locale.language) ?: false
}

/**
 * Events sent after the channel closes are dropped silently, and the trySend result is not
 * checked, so a send that fails for another reason is dropped as well.
 */
fun SendChannel<FeedPayload>.safeOffer(event: FeedPayload) {
    if(!isClosedForSend) {
        trySend(event)
    }
}

/**
 * Mutates the receiver in place and returns the same instance, so `article + stats` also changes
 * `article`.
 */
operator fun BuzzArticle.plus(info: ArticleStats): BuzzArticle {
    userRepin = info.userRepin
    userDig = info.userDigg
    digNum = info.diggCount
    userBury = info.userBury
    buryNum = info.buryCount
    actionControl = info.actionControl
    viewCount = info.viewCount
    repostCount = info.repostCount
    return this
}

/**
 * Does nothing when the receiver is null.
 */
fun BuzzActionModel?.openDetail(
    context: Context,
    helper: EventParams,
    builder: SmartRoute.() -> Unit = {}
) {
    if (this != null) {
        SmartRouter.buildRoute(context, "//topbuzz/buzz/detail")
            .withParam("group_id", groupId)
            .withParam("item_id", itemId)
            .withParam("come_from", helper.getString("article_come_from"))
            .withEventHelper(helper)
            .apply {
                builder(this)
            }
            .open()
    }
}

fun MediaCoverModel?.openVideoFeed(
    ctx: Context,
    helper: EventParams,
    builder: SmartRoute.() -> Unit = {}
) {
    if (this != null) {
        // A missing article, video or direction counts as "horizontal", which always leads to the
        // plain video feed.
        val immersiveDirect = this.article?.video?.videoImmersiveDirect ?: "horizontal"
        // The vertical feed is used only when the video is vertical and that feed is available
        val route = when (immersiveDirect) {
            "vertical" -> {
                val verticalImmersiveAvailable =
                    BuzzModelConfig.verticalImmersiveAvailable.value
                if (verticalImmersiveAvailable) {
                    "//buzz/videofeed_vertical"
                } else {
                    "//buzz/videofeed"
                }
            }
            else -> "//buzz/videofeed"
        }

        // The resolved direction is passed on as is, so "vertical" is still sent when the config
        // forces the plain feed.
        SmartRouter.buildRoute(ctx, route)
            .withParam("group_id", this.groupId)
            .withParam("item_id", itemId)
            .withParam("video_immersive_direct", immersiveDirect)
            .withParam("come_from", helper.getString("article_come_from"))
            .withEventHelper(helper)
            .apply {
                builder(this)
            }
            .open()
    }
}

/**
 * Opens the same detail route as openDetail, but takes its ids from a media cover model.
 */
fun MediaCoverModel?.openDetailFromMediaCover(
    ctx: Context,
    helper: EventParams,
    builder: SmartRoute.() -> Unit = {}
) {
    if (this != null) {
        SmartRouter.buildRoute(ctx, "//topbuzz/buzz/detail")
            .withParam("group_id", groupId)
            .withParam("item_id", itemId)
            .withParam("come_from", helper.getString("article_come_from"))
            .withEventHelper(helper)
            .apply {
                builder(this)
            }
            .open()
    }
}


fun Author?.openUserLink(
    context: Context?,
    helper: EventParams,
    builder: SmartRoute.() -> Unit = {}
) {
    if (this == null) {
        return
    }

    // Open Link
    val link = this.link
    // A non-empty link wins and needs a context; with no link or a null context, the profile route
    // is built on the application context, so a null context still opens it.
    if (link != null && link.isNotEmpty() && context != null) {
        SchemaRouter.INSTANCE.openUrl(context, link, eventHelper = helper)
        return
    }

    // Open CreatorInfo Page
    SmartRouter.buildRoute(FrameworkGlobals.application, "//buzz/user_profile_v2")
        .withParam("user_id", authorId)
        .withEventHelper(helper)
        .apply { builder(this) }
        .open()
}
