/*
 * Holds the data for a banner feed card. It builds on ArticleCardData, fixes the list style to 65
 * at construction, and turns the article's group id, item id and large cover URL into a
 * BannerCoverData model that the banner presenter binds.
 */
package com.ss.android.buzz.feed.card.luckybanner

import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.component.mediacover.model.BannerCoverData
import com.ss.android.buzz.feed.data.ArticleCardData

class BuzzFeedBannerData(
    groupId: Long,
    itemId: Long,
    impr_id: String,
    cellType: Int,
    localImageRatio: Double
) : ArticleCardData(groupId, itemId, impr_id, cellType, localImageRatio) {
    companion object {
        /**
         * Matches the same style value that the init block assigns to listStyle.
         */
        fun isBannerListStyle(style: Int): Boolean {
            return style == 65
        }
    }

    lateinit var imageBannerModel: BannerCoverData

    override fun checkValid(): Boolean {
        return false
    }

    override fun getImpressionType(): Int {
        return 1
    }

    override fun getMinViewabilityPercentage(): Float {
        return 0f
    }

    /**
     * Must run before getImages or the presenter's bindData reads imageBannerModel, since that
     * lateinit field is only assigned here.
     */
    override fun updateView() {
        imageBannerModel = BannerCoverData(article.groupId, article.itemId, article.largeCoverUrl)
    }

    /**
     * Gives an empty list when the cover has no image, otherwise a list with exactly one image.
     */
    override fun getImages(): List<BzImage> {
        return imageBannerModel.image?.let { listOf(it) } ?: emptyList()
    }

    init {
        listStyle = 65
    }
}
