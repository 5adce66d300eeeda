/*
 * Holds the models for a feed card in single image-text list style 66. updateView builds the
 * content, head, action, image media, audio and repost models from the article. checkValid,
 * getImages and appendImpressionExtras read those models afterwards, so the lateinit fields throw
 * if any of them runs first. When the article is a repost, the repost image model takes the audio
 * panel and supplies the images.
 */
package com.ss.android.buzz.feed.card.imagecard.style

import com.ss.android.buzz.BzImage
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder.AudioPanelModel
import com.ss.android.buzz.extensions.buildAudioPanelModel
import com.ss.android.buzz.extensions.buildBzContentModel
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.extensions.buildBzHeadInfoModel
import com.ss.android.buzz.extensions.buildBzImageTextMediaModel
import com.ss.android.buzz.extensions.buildBzImageTextRepostModel
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.mediacover.model.ImageCoverModel
import com.ss.android.buzz.feed.card.gallery.GalleryCardItem
import com.ss.android.buzz.feed.data.ArticleCardData
import java.lang.reflect.InvocationTargetException
import org.json.JSONObject

class SingleImageCard(
    groupId: Long,
    itemId: Long,
    impr_id: String,
    position: Int,
    preloadDistance: Double
) :
    ArticleCardData(groupId, itemId, impr_id, position, preloadDistance) {
    /**
     * Only updateView assigns these fields. Reading them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contentModel: BuzzContentModel
    lateinit var headModel: BuzzHeadInfoModel
    lateinit var feedActionModel: BuzzActionModel
    lateinit var imageMediaModel: GalleryCardItem
    var imageModel: ImageCoverModel? = null
    var audioModel: AudioPanelModel? = null

    init {
        listStyle = 66
    }

    override fun checkValid(): Boolean {
        // The card counts as valid only for posts whose head owner is the signed-in account.
        return AccountServiceHolder.accountService.isCurrentUser(headModel.ownerId)
    }

    override fun getMinViewabilityPercentage(): Float {
        // Any Throwable from the config read, including a reflective InvocationTargetException,
        // yields the default of 0.5.
        return try {
            BuzzFeedConfig.impressionMinVisibilityPercent.typedValue
        } catch (e: InvocationTargetException) {
            0.5f
        } catch (e: Throwable) {
            0.5f
        }
    }

    override fun getImages(): List<BzImage> {
        // Tries the repost image model first, then the article's own media item, then an empty
        // list. A null link or a null images list at the repost step moves on to the next step.
        return imageModel?.imageMediaModel?.galleryCoverModel?.images
            ?: imageMediaModel.galleryCoverModel.images
            ?: emptyList()
    }

    override fun updateView() {
        contentModel = article.buildBzContentModel(true)
        headModel = article.buildBzHeadInfoModel(cardState)
        feedActionModel = article.buildBzFeedActionModel(cardState)
        imageMediaModel = article.buildBzImageTextMediaModel()
        audioModel = article.buildAudioPanelModel()
        imageModel = article.buildBzImageTextRepostModel()
        // The audio panel goes to the repost model when there is one, else to the own media model
        (imageModel ?: imageMediaModel).audioPanelModel = audioModel
    }

    override fun appendImpressionExtras(jsonObject: JSONObject) {
        super.appendImpressionExtras(jsonObject)
        // The article's own count is written first, for example 1 for a single image. A repost
        // with a 4-image gallery then overwrites it with 4, and a repost whose gallery list is
        // null overwrites it with 0.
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
            return listStyle == 66
        }
    }

    override fun getImpressionType() = 1
}
