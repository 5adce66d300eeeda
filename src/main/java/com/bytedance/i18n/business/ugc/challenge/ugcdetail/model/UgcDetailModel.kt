/*
 * Holds one UGC detail feed card built on article card data, with its list style fixed to the
 * detail style. updateView derives the content, head, gallery cover and optional repost gallery
 * models from the article. It must run before checkValid, getImages or appendImpressionExtras,
 * because those read lateinit fields and throw if they are unset.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.model

import com.ss.android.buzz.BzImage
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.feed.BuzzFeedConfig
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.head.BuzzHeadInfoModel
import com.ss.android.buzz.feed.component.mediacover.model.GalleryCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.GalleryMediaModel
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.extensions.buildBzContentModel
import com.ss.android.buzz.extensions.buildBzGalleryCoverModel
import com.ss.android.buzz.extensions.buildBzHeadInfoModel
import com.ss.android.buzz.extensions.buildBzImageRepostMediaModel
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

class UgcDetailModel(groupId: Long, itemId: Long, imprId: String, cardType: Int, score: Double, extra: Int? = null)
  : ArticleCardData(groupId, itemId, imprId, cardType, score) {
  companion object {
    /**
     * This matches the value that init assigns, so every instance of this class passes the check.
     */
    fun isDetailListStyle(style: Int) =
        style == 57
  }

  lateinit var contentModel: BuzzContentModel
  lateinit var headModel: BuzzHeadInfoModel
  lateinit var galleryCoverModel: GalleryCoverModel
  var galleryModel: GalleryMediaModel? = null
  var extraId: Int? = null

  init {
    listStyle = 57
  }

  override fun checkValid(): Boolean {
    // The card is valid only when the head model's owner is the current account.
    return AccountServiceHolder.accountService.isCurrentUser(headModel.ownerId)
  }

  override fun getMinViewabilityPercentage(): Float {
    // Any failure while reading the configured percentage, reflective or not, falls back to 0.5.
    return try {
      BuzzFeedConfig.impressionMinVisibilityPercent.typedValue
    } catch (e: InvocationTargetException) { 0.5f } catch (e: Throwable) { 0.5f }
  }

  override fun updateView() {
    contentModel = article.buildBzContentModel(true)
    headModel = article.buildBzHeadInfoModel(cardState)
    galleryCoverModel = article.buildBzGalleryCoverModel(false)
    galleryModel = article.buildBzImageRepostMediaModel()
  }

  override fun getImages(): List<BzImage> {
    // Images come from the repost gallery first, then from the cover, and otherwise an empty list
    // is returned.
    return galleryModel?.galleryCoverModel?.images ?: galleryCoverModel.images ?: emptyList()
  }

  override fun getImpressionType() = 1

  override fun appendImpressionExtras(jsonObject: JSONObject) {
    super.appendImpressionExtras(jsonObject)
    val picCnt = if (article.galleryList != null) article.galleryList!!.size else 0
    jsonObject.put("pic_cnt", picCnt)
    // For a repost, the repost's gallery size overwrites pic_cnt. For example, 3 own images and a
    // repost with 2 gives pic_cnt 2.
    article.repostArticle?.apply {
      val repostPicCnt = if (galleryList != null) galleryList!!.size else 0
      jsonObject.put("pic_cnt", repostPicCnt)
    }
    jsonObject.put("topic_id", contentModel.topicListString)
  }
}
