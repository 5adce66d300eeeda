/*
 * Turns BuzzArticle objects into feed card objects. Subclasses supply parseCardList and parseCard,
 * while two shared helpers build the cards. parseAlbumCards splits one article into one album item
 * per image; if RandomIdCache already holds an article for the same group id it uses that one, and
 * otherwise it caches the given article. createCard picks one card class from cellType by testing
 * each style predicate in turn, builds the card from the article's ids, impression id, aggregation
 * type and hot time, then binds the whole article into it. Both helpers return null for
 * non-positive group or item ids.
 */
package com.ss.android.buzz.parser

import com.bytedance.i18n.business.ugc.challenge.ugcdetail.model.UgcDetailModel
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.feed.card.albumfeed.model.BuzzProfileAlbumItem
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.card.luckybanner.BuzzFeedBannerData
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.buzz.util.RandomIdCache
import java.util.Locale

abstract class AbsBuzzCardParser<SOURCE_TYPE> {
    companion object {
        var TAG = "AbsBuzzCardParser"
    }

    /**
     * Subclasses decide how a source becomes cards; parseCard returns null when no card can be
     * built.
     */
    abstract fun parseCardList(source: SOURCE_TYPE): List<FeedItem>

    abstract fun parseCard(source: SOURCE_TYPE): FeedItem?

    /**
     * 把buzzarticle解析成多个card
     * @param article articles
     *
     */
    fun parseAlbumCards(article: BuzzArticle): List<FeedItem>? {
        val groupId = article.groupId
        val itemId = article.itemId
        // Articles whose delete flag is 1 are also rejected and give null, while an article with
        // no images gives an empty list.
        if (!(groupId > 0 && itemId > 0 && article.delete != 1)) {
            return null
        }

        val cacheArticle = RandomIdCache.getById(groupId)
        @Suppress("NAME_SHADOWING") var article = article
        // From here on, fields come from the cached article when one exists, but groupId and
        // itemId stay those of the argument.
        if (cacheArticle != null) {
            // cache has set before
            article = cacheArticle
        }
        if (RandomIdCache.getById(groupId) == null) {
            RandomIdCache.putById(article.groupId, article)
        }

        val feedItems = article.galleryList
        // galleryList may be shorter than imageList or missing, so count guards the index lookup
        // below.
        val count = feedItems?.size ?: 0

        val cards = ArrayList<FeedItem>()

        val imageList = article.imageList
        if (imageList != null) {
            imageList.forEachIndexed { index, imageUrl ->
                val item = if (count > index) feedItems?.get(index) else null
                // For group id 42 and three images, the ids are 42_0, 42_1 and 42_2, which are
                // unique within the group.
                val cardId = "${groupId}_$index" // use index as sub id
                val card = BuzzProfileAlbumItem(
                    cardId,
                    groupId,
                    itemId,
                    article.imprId.toString(),
                    article.articleClass,
                    imageUrl,
                    article.largeCoverUrl,
                    item,
                    "",
                    article.mediaId,
                    article.souceName,
                    article.user,
                    article.video
                )
                card.oriHotTime = article.hotTime
                cards.add(card)
            }
        } else {
            // When there is no image list, a single card is made only if a large cover exists, and
            // that cover serves as both image and cover URL; if neither exists, the list stays
            // empty.
            val largeCoverUrl = article.largeCoverUrl
            if (largeCoverUrl != null) {
                val item = if (count > 0) feedItems?.get(0) else null
                val cardId = "${groupId}_0" // use index as sub id
                val card = BuzzProfileAlbumItem(
                    cardId,
                    groupId,
                    itemId,
                    article.imprId.toString(),
                    article.articleClass,
                    largeCoverUrl,
                    largeCoverUrl,
                    item,
                    "",
                    article.mediaId,
                    article.souceName,
                    article.user,
                    article.video
                )
                card.oriHotTime = article.hotTime
                cards.add(card)
            }
        }
        return cards
    }

    /**
     * Returns null for non-positive ids, for an articleClass equal to live in any letter case, and
     * for a cellType that no predicate accepts. It also returns null for any exception thrown
     * along the way, including one from the non-null assertion on articleClass.
     */
    fun createCard(cellType: Int, buzzArticle: BuzzArticle): ArticleCardData? {
        try {
            val groupId = buzzArticle.groupId
            val itemId = buzzArticle.itemId
            if (!(groupId > 0 && itemId > 0)) {
                return null
            }

            val imprId = buzzArticle.imprId.toString()
            val aggrType = buzzArticle.aggrType
            val hotTime = buzzArticle.hotTime
            val liveService = ServiceRegistry.getFirst(LiveService2::class.java)
            // Lowercasing with Locale.ENGLISH keeps the comparison independent of the device
            // locale, so values such as LIVE also match.
            if (buzzArticle.articleClass!!.lowercase(Locale.ENGLISH) == "live") {
                return null
            }
            // The field is cleared before binding, so every card built below binds an article with
            // no live room info; this also changes the caller's article object.
            buzzArticle.liveRoomInfo = null
            // Predicates are tested in this order and the first match wins, so moving a branch
            // changes which card a cellType gets when two predicates accept it.
            when {
                VideoCardModel.isVideoListStyle(cellType) -> {
                    val card =
                        VideoCardModel(groupId, itemId, imprId, aggrType, hotTime)
                    card.bindArticle(buzzArticle)
                    return card
                }

                GalleryImageCard.matchesListStyle(cellType) -> {
                    val card =
                        GalleryImageCard(
                            groupId,
                            itemId,
                            imprId,
                            aggrType,
                            hotTime
                        )
                    card.bindArticle(buzzArticle)
                    return card
                }

                CoverImageCard.matchesListStyle(cellType) -> {
                    val card =
                        CoverImageCard(
                            groupId,
                            itemId,
                            imprId,
                            aggrType,
                            hotTime
                        )
                    card.bindArticle(buzzArticle)
                    return card
                }

                TextPollCardModel.isListStyle(cellType) -> {
                    val card =
                        TextPollCardModel(
                            groupId,
                            itemId,
                            imprId,
                            aggrType,
                            hotTime
                        )
                    card.bindArticle(buzzArticle)
                    return card
                }

                SingleImageCard.matchesListStyle(cellType) -> {
                    val card =
                        SingleImageCard(
                            groupId,
                            itemId,
                            imprId,
                            aggrType,
                            hotTime
                        )
                    card.bindArticle(buzzArticle)
                    return card
                }

                BuzzFeedBannerData.isBannerListStyle(cellType)  -> {
                    val card = BuzzFeedBannerData(groupId, itemId, imprId, aggrType, hotTime)
                    card.bindArticle(buzzArticle)
                    return card
                }

                UgcDetailModel.isDetailListStyle(cellType) -> {
                    val card =
                        UgcDetailModel(
                            groupId,
                            itemId,
                            imprId,
                            aggrType,
                            hotTime
                        )
                    card.bindArticle(buzzArticle)
                    return card
                }

                DoubleListItem.isListStyle(cellType) -> {
                    val card =
                            DoubleListItem(groupId, itemId, imprId, aggrType, hotTime)
                    card.bindArticle(buzzArticle)
                    return card
                }
            }
            return null
        } catch (e: Exception) {
        }

        return null
    }
}
