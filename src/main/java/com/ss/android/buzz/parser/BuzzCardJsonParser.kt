/*
 * Turns a feed JSON object into feed items, choosing how by its cell_type. Cell type 0 is an
 * article: verifySource checks its ids, then list_style picks the card built from the parsed
 * article, or parseCardList expands it into album cards. Positive cell types are deserialized by
 * Gson into a model class chosen in createCardModel. Each public parse call runs verifySource
 * first, and any failure is rethrown as a CardParseException whose error type is 101 for a
 * verification failure and 100 for anything else, carrying the top-level list_style or -1.
 */
package com.ss.android.buzz.parser

import com.google.gson.JsonObject
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.card.supertopic.NativeProfileGroupsSuperTopicModel
import com.ss.android.buzz.feed.cricketmatch.model.BuzzMatchModel
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.data.HotWordsFeedData
import com.ss.android.buzz.feed.data.RecommendUsersFeedData
import com.ss.android.buzz.feed.data.TopicRecommendModel
import com.ss.android.buzz.feed.data.TopicRecommendModelV2
import com.ss.android.buzz.feed.search.card.person.state.PersonSearchResult
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResponse
import com.ss.android.buzz.feed.search.card.topic.model.TopicSearchResult
import com.ss.android.buzz.feed.streamprovider.local.model.cellType
import com.google.gson.JsonPrimitive
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse
import com.ss.android.cricket.installer.CricketInstaller
import com.ss.android.utils.GsonProvider

class BuzzCardJsonParser : AbsBuzzCardParser<JsonObject>() {
    private companion object {
        var TAG = "BuzzCardJsonParser"
    }

    /**
     * Records cell type 0 on failure whatever the source holds, since only article sources are
     * expanded into album cards here.
     */
    override fun parseCardList(source: JsonObject): List<FeedItem> {
        try {
            if (!verifySource(source)) {
                val info = "json parseAlbumCard verifySource error, source is filtered!"
                throw CardVerifyException(info)
            }
            val parseAlbumCards = parseAlbumCards(BuzzArticle.parseArticle(source))
            // An article with invalid ids yields no cards.
            return parseAlbumCards ?: emptyList()
        } catch (e: Exception) {
            // The list_style lookup uses a safe cast, so a missing or non-primitive value gives -1
            // instead of throwing again inside the catch block.
            throw CardParseException(
                errorType = (if (e is CardVerifyException) 101 else 100),
                cellType = 0,
                listStyle = (source.get("list_style") as? JsonPrimitive)?.asInt ?: -1,
                message = e.message ?: "no message",
                t = e
            )
        }
    }

    /**
     * Returns null when a positive cell type has no branch in createCardModel or the cricket card
     * is unavailable; a cell-type-0 source that passes verifySource always reaches createCard.
     */
    override fun parseCard(source: JsonObject): FeedItem? {
        val cellType = source.cellType
        try {
            if (!verifySource(source)) {
                val message = "json parseAbsBuzzCard verifySource error!  cell_type = $cellType"
                throw CardVerifyException(message)
            } else {
                // The ?.let below only guards: verifySource has already rejected a cell-type-0
                // source without a positive top-level list_style.
                return if (cellType == 0) {
                    source.getAsJsonPrimitive("list_style")
                        ?.let {
                            var listStyle = it.asInt
                            val extraJson = source.getAsJsonObject("root_item")
                            // A list_style inside root_item overrides the top-level one, for
                            // example top-level 1 with root_item list_style 5 builds the card with
                            // style 5; only the top-level value is checked by verifySource.
                            if (extraJson != null && extraJson.has("list_style")) {
                                listStyle = extraJson.getAsJsonPrimitive("list_style").asInt
                            }
                            createCard(listStyle, BuzzArticle.parseArticle(source))
                        }
                } else if (cellType > 0) {
                    createCardModel(source)
                } else throw IllegalArgumentException("json parseAbsBuzzCard unknown cellType: $cellType")
            }
        } catch (e: Exception) {
            throw CardParseException(
                errorType = (if (e is CardVerifyException) 101 else 100),
                cellType = source.cellType,
                listStyle = (source.get("list_style") as? JsonPrimitive)?.asInt ?: -1,
                message = e.message ?: "no message",
                t = e
            )
        }
    }

    /**
     * Returns false only for the cell types listed; every other type, unknown ones included,
     * passes. For cell type 0 a missing group_id or list_style counts as 0 and fails, while a
     * non-numeric one throws, which the callers report as error type 100 rather than 101.
     */
    fun verifySource(source: JsonObject): Boolean {
        when (source.cellType) {
            0 -> {
                val listStyle = source.getAsJsonPrimitive("list_style")?.asInt ?: 0
                val groupId = source.getAsJsonPrimitive("group_id")?.asLong ?: 0L
                return groupId > 0L && listStyle > 0
            }
            // These card types need at least three entries in items and a missing items array
            // fails, so cell type 404 with two items returns false.
            50, 82, 404, 408 -> {
                return source.getAsJsonArray("items")?.size()?.let { it >= 3 } ?: false
            }
            // Cell type 405 needs six or more items, for example five items fail and are reported
            // as error type 101.
            405 -> {
                return source.getAsJsonArray("items")?.size()?.let { it >= 6 } ?: false
            }
            // Any non-empty items array passes.
            412, 413, 416 -> {
                return source.getAsJsonArray("items")?.size()?.let { it > 0 } ?: false
            }
        }
        return true
    }

    /**
     * Maps each positive cell type to a model class read with the Gson from GsonProvider; some
     * types share a class (408 with 413, 50 with 412). Any type without a branch yields null,
     * which parseCard returns as no card.
     */
    private fun createCardModel(src: JsonObject): FeedItem? {
        when (src.cellType) {
            82 -> {
                return GsonProvider.getGson().fromJson(src, TopicRecommendModel::class.java)
            }
            420 -> {
                return GsonProvider.getGson().fromJson(src, NativeProfileGroupsSuperTopicModel::class.java)
            }
            422 -> {
                return GsonProvider.getGson().fromJson(src, TopicSearchResponse::class.java)
            }
            404 -> {
                return GsonProvider.getGson().fromJson(src, HotWordsFeedData::class.java)
            }
            405 -> {
                val recommendUsersRes: RecommendUsersFeedData =
                    GsonProvider.getGson().fromJson(src, RecommendUsersFeedData::class.java)
                // When the one-key-follow config sets a default check status, every recommended
                // user's followed flag is preset to it; a null status leaves the parsed flags as
                // they are.
                val defaultCheckStatus = BuzzModelConfig.buzzOneKeyFollowAlertConfig.value.defaultCheck
                val status = defaultCheckStatus
                if (status != null) {
                    val recommendUsers = recommendUsersRes.recommendUsers
                    recommendUsers?.forEach { it.setIsFollowed(status) }
                }
                return recommendUsersRes
            }
            407 -> {
                // The match card is built only when CricketInstaller reports manual install is
                // available; otherwise this cell gives no item.
                return if (CricketInstaller.isAvailableForManualInstall()) {
                    GsonProvider.getGson().fromJson(src, BuzzMatchModel::class.java)
                } else {
                    null
                }
            }
            408, 413 -> {
                return GsonProvider.getGson().fromJson(src, TopicRecommendModelV2::class.java)
            }
            50, 412 -> {
                return GsonProvider.getGson().fromJson(src, RecommendUserResponse::class.java)
            }
            500 -> {
                return GsonProvider.getGson().fromJson(src, TopicSearchResult::class.java)
            }
            501 -> {
                return GsonProvider.getGson().fromJson(src, PersonSearchResult::class.java)
            }
            49 -> {
                // Ad cells are parsed as articles, then wrapped in a BuzzFeedAdItem built from the
                // article's ids, with imprId turned into a string, and bound back to that same
                // article.
                val article = BuzzArticle.parseArticle(src)
                return BuzzFeedAdItem(
                    article.groupId,
                    article.itemId,
                    article.imprId.toString(),
                    article.aggrType,
                    article.hotTime
                )
                    .bindAdArticle(article)
            }
            else -> {
                return null
            }
        }
    }
}
