/*
 * Holds the feed data for a text poll card, whose list style is 64. updateView must run first: it
 * builds the lateinit content, head, action and poll cover models from the article, adds an
 * optional repost result cover, attaches the audio panel model to one of the two covers and copies
 * the poll type into cardType. checkValid, getImages and appendImpressionExtras then read those
 * models, using the repost cover's poll when that cover exists.
 */
package com.ss.android.buzz.feed.card.textpollcard.model

import com.ss.android.buzz.BzImage
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.extensions.buildAudioPanelModel
import com.ss.android.buzz.extensions.buildBzContentModel
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.extensions.buildBzHeadInfoModel
import com.ss.android.buzz.extensions.buildBzPollCoverModel
import com.ss.android.buzz.extensions.buildBzPollRepostCoverModel
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel
import com.ss.android.buzz.feed.data.ArticleCardData
import org.json.JSONObject

class TextPollCardModel constructor(
    groupId: Long,
    itemId: Long,
    impr_id: String,
    index: Int,
    weight: Double
) : ArticleCardData(groupId,itemId,impr_id,index, weight) {
    companion object ListStyle {
        /**
         * Matches the value the init block stores in listStyle.
         */
        fun isListStyle(style:Int) : Boolean {
            return style == 64
        }
    }

    init {
        listStyle = 64
    }

    lateinit var contentModel: BuzzContentModel

    lateinit var headModel: BuzzHeadInfoModel

    lateinit var feedActionModel: BuzzActionModel

    lateinit var pollCoverModel: PollCoverModel

    var pollResultCover: PollMediaModel? = null

    var mediaCoverConfig: AudioPanelModelHolder.AudioPanelModel? = null

    var cardType = 0

    override fun checkValid(): Boolean {
        // headModel is lateinit, so calling this before updateView throws instead of returning
        // false.
        return AccountServiceHolder.accountService.isCurrentUser(headModel.ownerId)
    }

    override fun getImages(): List<BzImage> {
        val result: MutableList<BzImage> = mutableListOf()
        // Images from the card's own poll options come first, then those of the repost cover's
        // poll; options without a listImage are skipped, so the list is empty when no option has
        // an image.
        pollCoverModel.poll?.let {info ->
            info.options?.forEach {item ->
                item.listImage?.let { it1 -> result.add(it1) }
            }
        }
        pollResultCover?.let { eh ->
            eh.pollCoverModel?.also { hi ->
                hi.poll?.also { pi ->
                    pi.options?.also {
                        options -> options.forEach { e ->
                            e.listImage?.let{result.add(it)}
                        }
                    }
                }
            }
        }
        return result
    }

    override fun updateView() {
        contentModel = article.buildBzContentModel(true)

        headModel = article.buildBzHeadInfoModel(cardState)

        feedActionModel = article.buildBzFeedActionModel(cardState)

        pollCoverModel = article.buildBzPollCoverModel(false, 0)

        pollResultCover = article.buildBzPollRepostCoverModel()
        val audioConfig = article.buildAudioPanelModel()
        mediaCoverConfig = audioConfig
        // The audio panel model goes to exactly one cover: the repost cover when there is one,
        // otherwise the card's own poll cover.
        if (pollResultCover != null) {
            pollResultCover!!.audioPanelModel = mediaCoverConfig
        } else {
            pollCoverModel.audioPanelModel = mediaCoverConfig
        }
        // cardType keeps its previous value when no poll info is present
        if(pollResultCover == null) {
            pollCoverModel.poll?.let {
                cardType = it.type
            }
        } else {
           pollResultCover!!.pollCoverModel?.poll?.let {
               cardType = it.type
            }
        }
    }

    override fun appendImpressionExtras(jsonObject: JSONObject) {
        super.appendImpressionExtras(jsonObject)
        // With a repost cover, its poll alone decides is_result_show (1 if already polled, else
        // 0); if that cover has no poll, the early return leaves the key unset rather than falling
        // back to pollCoverModel.
        if (pollResultCover != null) {
            pollResultCover!!.pollCoverModel?.poll?.let {
                jsonObject.put("is_result_show", if (it.polled) 1 else 0)
            }
            return
        }
        pollCoverModel.poll?.let {
            jsonObject.put("is_result_show", if (it.polled) 1 else 0)
        }
    }

    override fun getMinViewabilityPercentage(): Float {
        return 0.0f
    }

    override fun getImpressionType(): Int {
        return 1
    }

}
