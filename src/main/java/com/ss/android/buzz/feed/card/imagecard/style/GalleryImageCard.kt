/*
 * Holds the models for a feed card in gallery list style 40. updateView builds the content, head,
 * action, cover, repost and audio models from the article. checkValid, getImages and
 * appendImpressionExtras then read those models, so updateView must run first or the lateinit
 * fields throw. When the article has a repost gallery, images and the audio panel come from it;
 * otherwise they come from the article's own cover.
 */
package com.ss.android.buzz.feed.card.imagecard.style

import com.ss.android.buzz.BzImage
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder.AudioPanelModel
import com.ss.android.buzz.extensions.buildAudioPanelModel
import com.ss.android.buzz.extensions.buildBzContentModel
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.extensions.buildBzGalleryCoverModel
import com.ss.android.buzz.extensions.buildBzHeadInfoModel
import com.ss.android.buzz.extensions.buildBzImageRepostMediaModel
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.mediacover.model.GalleryCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.GalleryMediaModel
import com.ss.android.buzz.feed.data.ArticleCardData
import java.lang.reflect.InvocationTargetException
import org.json.JSONObject

class GalleryImageCard(
    groupId: Long,
    itemId: Long,
    impr_id: String,
    position: Int,
    preloadDistance: Double
) :
    ArticleCardData(groupId, itemId, impr_id, position, preloadDistance) {
    /**
     * Only updateView sets these fields. Reading them any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentModel: BuzzContentModel
    lateinit var headModel: BuzzHeadInfoModel
    lateinit var feedActionModel: BuzzActionModel
    lateinit var galleryCoverModel: GalleryCoverModel
    var galleryModel: GalleryMediaModel? = null
    var audioModel: AudioPanelModel? = null

    init {
        listStyle = 40
    }

    /**
     * The card is valid only when the owner of the head model is the signed-in account.
     */
    override fun checkValid(): Boolean {
        return AccountServiceHolder.accountService.isCurrentUser(headModel.ownerId)
    }

    override fun getMinViewabilityPercentage(): Float {
        // Any failure while reading the config, reflective or otherwise, falls back to a
        // visibility threshold of 0.5.
        return try {
            BuzzFeedConfig.impressionMinVisibilityPercent.typedValue
        } catch (e: InvocationTargetException) {
            0.5f
        } catch (e: Throwable) {
            0.5f
        }
    }

    override fun getImages(): List<BzImage> {
        // Tries the repost gallery's images first, then the article's own cover images, then an
        // empty list. For example, with no repost and a cover of 3 images, the result has 3.
        return galleryModel?.galleryCoverModel?.images ?: galleryCoverModel.images ?: emptyList()
    }

    override fun updateView() {
        contentModel = article.buildBzContentModel(true)
        headModel = article.buildBzHeadInfoModel(cardState)
        feedActionModel = article.buildBzFeedActionModel(cardState)
        galleryCoverModel = article.buildBzGalleryCoverModel(false)
        galleryModel = article.buildBzImageRepostMediaModel()
        audioModel = article.buildAudioPanelModel()
        // The audio panel goes to the repost media model when there is one, else to the own cover
        (galleryModel ?: galleryCoverModel).audioPanelModel = audioModel
    }

    override fun appendImpressionExtras(jsonObject: JSONObject) {
        super.appendImpressionExtras(jsonObject)
        // The article's own image count is written first, and it is 0 when the list is null. For
        // example, an article with 3 images that reposts one with 5 ends with pic_cnt 5, and a
        // repost with a null gallery list ends with 0.
        jsonObject.put("pic_cnt", article.galleryList?.size ?: 0)
        val repost = article.repostArticle
        if (repost != null) {
            // A repost reports the image count of the reposted article
            jsonObject.put("pic_cnt", repost.galleryList?.size ?: 0)
        }
        // contentModel is lateinit, so this line needs updateView to have run first.
        jsonObject.put("topic_id", contentModel.topicListString)
    }

    companion object {
        fun matchesListStyle(listStyle: Int): Boolean {
            return listStyle == 40
        }
    }

    override fun getImpressionType() = 1
}
