/*
 * Feed card data for a native ad, built from a feed article that carries raw ad data.
 * bindAdArticle binds the base article, then fills adModel from the raw ad data and copies display
 * fields from the article onto adModel.bytedanceAd. For group ads with native type 1, it also
 * builds an interactionBar from the article's counters. The presenter later reads adModel,
 * hasGroupAd, groupAdNativeType and interactionBar to decide whether the action bar shows.
 * getImages turns the ad cover into a single image, and updateFocusStatue keeps the bar's enabled
 * flag in step with focus.
 */
package com.ss.android.buzz.feed.ad.item

import com.ss.android.application.article.buzzad.model.AdImageConverter
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.UrlListItem
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.data.VideoStatus
import com.ss.android.buzz.isEnableWaterMark
import com.ss.android.utils.kit.string.StringUtils

class BuzzFeedAdItem(groupId: Long = 0, itemId: Long = 0, imprId: String = "", aggrType: Int = 0, viewRatio: Double = 0.0) : ArticleCardData(groupId, itemId, imprId, aggrType, viewRatio) {

    /**
     * Filled by bindAdArticle from the article's raw ad data; the presenter binds this same
     * instance to its proxy.
     */
    var adModel = BuzzNativeAd()

    override fun checkValid(): Boolean {
        return false
    }


    /**
     * Replaces interactionBar with one built from the article and its current card state,
     * discarding any bar built in bindAdArticle.
     */
    override fun updateView() {
        this.interactionBar = this.article.buildBzFeedActionModel(this.cardState)
    }

    /**
     * Gives at most one image, the ad cover. Its size comes from the first coverImages entry,
     * falling back to 0, so an ad with a cover url but no cover images yields a 0x0 image.
     */
    override fun getImages(): List<BzImage> {
        if (StringUtils.isEmpty(adModel.bytedanceAd?.coverUrl)) {
            return emptyList()
        }
        adModel.bytedanceAd?.run {
            return listOf(BzImage(
                urlList = listOf(
                    UrlListItem(
                        url = this.coverUrl
                    )
                ),
                width = this.coverImages?.firstOrNull()?.mWidth ?: 0,
                height = this.coverImages?.firstOrNull()?.mHeight ?: 0
            ))
        }
        return emptyList()
    }

    /** Whether the immersive list's focus is on this ad (its views play it and drop their cover). */
    var focus = false

    /**
     * The interaction bar is enabled only while the ad has focus; if no bar has been built, only
     * the flag changes.
     */
    override fun updateFocusStatue(focus: Boolean) {
        this.focus = focus
        interactionBar?.run {
            enabled = focus
        }
    }

    var needsRefresh = false


    /**
     * Together with groupAdNativeType == 1, this gates both building interactionBar here and
     * showing the action bar in the presenter.
     */
    var hasGroupAd = false
    var adDisplayType  = 0
    var groupAdNativeType = 0
    /**
     * Stays null unless the group-ad style branch below or updateView sets it.
     */
    var interactionBar: BuzzActionModel? = null

    /**
     * Returns null, leaving adModel without common data, when the article has no raw ad data;
     * otherwise returns this. The field copies below run only when adModel.bytedanceAd is non-null
     * after bindCommonData.
     */
    fun bindAdArticle(article: BuzzArticle): BuzzFeedAdItem? {
        super.bindArticle(article)
        if (this.article.rawAdDataModel == null) {
            return null
        }
        adModel.bindCommonData(this.article.rawAdDataModel)
        val articleModel = this.article
        this.groupAdNativeType = articleModel.groupAdNativeType
        this.hasGroupAd = articleModel.hasGroupAd
         articleModel.let {
             adModel.bytedanceAd?.run {
              it.largeCoverUrl?.run {
                  // The large cover is appended, so getImages still sizes the image from whichever
                  // entry is first in coverImages.
                  coverImages?.add(AdImageConverter.toAdImage(this))
                  if (mVideoInfo != null) {
                      // 视频广告：用大图的首个地址作为视频封面
                      if (!this.urlList.isNullOrEmpty()) {
                          mVideoInfo?.mImageUrl = this.urlList?.get(0)?.url
                      }
                  }
              }
             if (it.user != null) {
                 // The tag falls back to an empty string when the user has no name, and is left
                 // unchanged when there is no user.
                 tag = it.user?.name ?: ""
             }
             it.user?.avatar?.let { avatar ->
                 coverImage = AdImageConverter.toAdImage(avatar)
             }
             displayTitle = it.title
             articleUrl = it.articleUrl
             cachedUrl = it.souceName
             // A missing open url becomes an empty string rather than null.
             mOpenUrl = it.opeUrl ?: ""
             updateTime = it.adCreativeAd
             }
        }

        // 群聊广告卡片样式
         if (this.groupAdNativeType == 1 && this.hasGroupAd) {
             // 关联actionbar配置
             val articleModel = this.article
             // Reuses the card state already on the item, and builds one from the article's status
             // and video status only when none exists.
             val cardState: ICardState = this.cardState ?: CardStateHelper.createCardState(
                 articleModel.articleStatus,
                 articleModel.articleStatusText,
                 VideoStatus.fromStatus(articleModel.video?.videoStatus)
             )

             // Watermark config for the bar is on only when the card state is publishable and the
             // article has watermarking enabled.
             val isPublishable =
                 CardStateHelper.isPublishable(cardState) && articleModel.isEnableWaterMark()
             this.interactionBar = BuzzActionModel(
                 articleModel.groupId,
                 articleModel.itemId,
                 articleModel.digNum,
                 articleModel.buryNum,
                 articleModel.commentNum,
                 articleModel.shareNum,
                 repostNum = articleModel.repostCount,
                 userDig = articleModel.userDig == 1,
                 userBury = articleModel.userBury == 1,
                 userFavorite = articleModel.userRepin == 1,
                 userAction = articleModel.actionControl,
                 useWaterMarkConfig = isPublishable,
                 cacheArticle = articleModel
             )

         }
        // These are copied last on every successful bind, including when bytedanceAd is null.
        cellType = this.article.cellType
        adDisplayType = this.article.adDisplayType
        return this
    }
}
