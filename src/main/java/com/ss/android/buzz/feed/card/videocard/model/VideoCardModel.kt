/*
 * Holds the view models of a video feed card and answers impression, validity and image queries
 * from them. updateView builds every model from the card's article. It must run before checkValid,
 * getImages, appendImpressionExtras or updateFocusStatue, because those read lateinit properties,
 * and Kotlin throws on an unset one. The repost cover model is optional. When it exists it gets
 * the audio panel model and supplies the card's image; otherwise the plain video media model fills
 * both roles. Impression thresholds come from a shared config and fall back to zero when it
 * returns null.
 */
package com.ss.android.buzz.feed.card.videocard.model

import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.extensions.buildAudioPanelModel
import com.ss.android.buzz.extensions.buildBzContentModel
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.extensions.buildBzHeadInfoModel
import com.ss.android.buzz.extensions.buildBzVideoMediaModel
import com.ss.android.buzz.extensions.buildBzVideoRepostMediaModel
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.buzz.feed.component.mediacover.model.VideoRepostMediaModel
import com.ss.android.buzz.feed.data.ArticleCardData
import org.json.JSONObject

class VideoCardModel(groupId: Long, itemId: Long, impr_id: String, dataType: Int, score: Double) : ArticleCardData(groupId, itemId, impr_id, dataType, score) {
    companion object {
        /**
         * Returns true only for the two values 34 and 36; because init sets 34, a newly built card
         * passes this check until listStyle is changed.
         */
        fun isVideoListStyle(listStyle: Int): Boolean {
            return listStyle == 34 || listStyle == 36
        }
    }

    init {
        listStyle = 34
    }

    lateinit var contentModel: BuzzContentModel
    lateinit var headModel: BuzzHeadInfoModel
    lateinit var feedActionModel: BuzzActionModel
    lateinit var videoMediaModel: VideoMediaModel
    /**
     * Null when the article has no repost cover; its presence switches image lookup and audio
     * attachment away from videoMediaModel.
     */
    @JvmField
    var mediaCoverModel: VideoRepostMediaModel? = null
    @JvmField
    var mAudioModel: AudioPanelModelHolder.AudioPanelModel? = null

    override fun getImpressionType(): Int = 1

    override fun checkValid(): Boolean {
        // Validity depends only on whether accountService.isCurrentUser accepts headModel.ownerId,
        // so updateView must have set headModel first.
        return AccountServiceHolder.accountService.isCurrentUser(headModel.ownerId)
    }

    override fun getMinViewabilityPercentage(): Float {
        // A null config gives 0.0, so no minimum visible share is required; the two duration
        // getters below fall back to 0 the same way.
        return BuzzModelConfig.buzzVideoCardImprConfig.get()?.percent ?: 0.0f
    }
    override fun getMinValidDuration(): Long {
        return BuzzModelConfig.buzzVideoCardImprConfig.get()?.minValidDuration ?: 0
    }
    override fun getMinViewablityDuration(): Long {
        return BuzzModelConfig.buzzVideoCardImprConfig.get()?.minViewablityDuration ?: 0
    }

    override fun getImages(): List<BzImage> {
        // The repost cover's image wins; videoMediaModel is read only when that chain yields null,
        // and a null image in both gives an empty list rather than a list holding null.
        val image = mediaCoverModel?.videoMediaModel?.image ?: videoMediaModel.image
        return image?.run { listOf(image) } ?: emptyList()
    }

    override fun updateView() {
        contentModel = article.buildBzContentModel(true)
        headModel = article.buildBzHeadInfoModel(cardState)
        feedActionModel = article.buildBzFeedActionModel(cardState)
        videoMediaModel = article.buildBzVideoMediaModel(null)
        mediaCoverModel = article.buildBzVideoRepostMediaModel()
        mAudioModel = article.buildAudioPanelModel()
        // apply returns the non-null receiver, so the let branch runs only when there is no repost
        // cover; the audio model thus sits on exactly one media model.
        mediaCoverModel?.apply {
            this.audioPanelModel = mAudioModel
        }?: let {
            videoMediaModel.audioPanelModel = mAudioModel
        }
    }

    override fun appendImpressionExtras(jsonObject: JSONObject) {
        super.appendImpressionExtras(jsonObject)
        // Base extras are written first, then topic_id from contentModel, which requires
        // updateView to have run.
        jsonObject.put("topic_id", contentModel.topicListString)
    }

    override fun updateFocusStatue(isFocused: Boolean) {
        // The one focus flag is copied to all four sub-models; mediaCoverModel is not touched
        // here.
        contentModel.focus = isFocused
        headModel.isSelected = isFocused
        feedActionModel.enabled = isFocused
        videoMediaModel.playable = isFocused
    }
}
