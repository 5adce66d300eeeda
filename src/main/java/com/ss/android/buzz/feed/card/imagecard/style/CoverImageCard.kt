/*
 * Holds the models for a feed card in list style 63, and builds each of them from the card's
 * article when the view is updated. updateView fills every model. checkValid, the impression
 * extras and the cover's audio panel all read what updateView stored, so the card only counts as
 * valid after it has run. The cover carries no images of its own, so getImages always returns an
 * empty list.
 */
package com.ss.android.buzz.feed.card.imagecard.style

import com.ss.android.buzz.BzImage
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder.AudioPanelModel
import com.ss.android.buzz.extensions.buildAudioPanelModel
import com.ss.android.buzz.extensions.buildBzContentModel
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.extensions.buildBzHeadInfoModel
import com.ss.android.buzz.extensions.buildBzTextRepostModel
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.mediacover.model.MusicMediaModel
import com.ss.android.buzz.feed.data.ArticleCardData
import org.json.JSONObject

class CoverImageCard(
    groupId: Long,
    itemId: Long,
    impr_id: String,
    position: Int,
    preloadDistance: Double
) :
        ArticleCardData(groupId, itemId, impr_id, position, preloadDistance) {
    var contentModel: BuzzContentModel? = null
    var headModel: BuzzHeadInfoModel? = null
    var feedActionModel: BuzzActionModel? = null
    var coverModel: MusicMediaModel? = null
    var audioModel: AudioPanelModel? = null

    /**
     * Sets the same style id, 63, that matchesListStyle accepts.
     */
    init {
        listStyle = 63
    }

    override fun getImages(): List<BzImage> {
        return emptyList()
    }
    /**
     * Stays false until updateView has built the head model. After that, the card is valid only
     * when the head's owner is the signed-in account.
     */
    override fun checkValid(): Boolean {
        val head = headModel ?: return false
        return AccountServiceHolder.accountService.isCurrentUser(head.ownerId)
    }

    override fun getMinViewabilityPercentage(): Float {
        return BuzzFeedConfig.impressionMinVisibilityPercent.typedValue
    }

    override fun updateView() {
        contentModel = article.buildBzContentModel(true)
        headModel = article.buildBzHeadInfoModel(cardState)
        feedActionModel = article.buildBzFeedActionModel(cardState)
        coverModel = article.buildBzTextRepostModel()
        audioModel = article.buildAudioPanelModel()
        // Hands the audio panel and the article to the cover model. Neither is linked when the
        // cover builder returned null.
        coverModel?.audioModel = audioModel
        coverModel?.article = article
    }

    override fun appendImpressionExtras(jsonObject: JSONObject) {
        super.appendImpressionExtras(jsonObject)
        // topic_id is left out while the content model has not been built.
        contentModel?.let {
            jsonObject.put("topic_id", it.topicListString)
        }
    }

    companion object {
        fun matchesListStyle(listStyle: Int): Boolean {
            return listStyle == 63
        }
    }

    override fun getImpressionType() = 1
}
