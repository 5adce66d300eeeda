/*
 * Turns a detail-page share click into a share action. handleClick first checks the channel id
 * against supportedChannels and maps it to a SharePlatform. It then reports the click to the
 * item-action service and the share-state listener. Finally, in debug builds with a bound article,
 * it offers the share to an interceptor chosen by share type. bindArticle replaces the article
 * that later clicks read, and handleClick returns true only when an interceptor accepted the
 * share.
 */
package com.ss.android.application.article.share.handler

import android.app.Activity
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.services.SpipeItemActionListener
import com.ss.android.application.services.ItemFactory
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.share.ShareItemRegistry
import com.ss.android.application.article.share.platform.SharePlatform
import com.ss.android.application.share.service.ShareStateListener
import com.ss.android.application.article.share.refactor.article.ShareType
import com.ss.android.application.article.share.refactor.content.ApkInjectContent
import com.ss.android.application.article.share.refactor.interceptor.loadShareInterceptor
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.ShareChannel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.ShareTarget
import com.ss.android.utils.ExceptionReporter

/**
 * This handler is used for detail page. It interact with the original [ShareManager].
 */
internal class DetailShareHandler(private val mEventParamHelper: EventParams,
                                  private val mActivity: Activity,
                                  private var article: Article?,
                                  shareInfo: ShareTarget?) :
    ShareActionHandler() {

  // The passed share info is not kept.
  private var shareInfo: ShareTarget? = null

  /**
   * Created once per handler from the first registered ItemFactory and bound to this activity.
   */
  private val shareService: SpipeItemActionListener = ServiceRegistry.getFirst(
      ItemFactory::class.java).create(mActivity)

  private var pending = true

  /** The item actions' group the share is sent under (1, as the listener's item shows send it). */
  private val shareSource = 1

  override fun bindArticle(article: Article?) {
    this.article = article
  }

  override fun setEnabled(enabled: Boolean) {
    this.pending = enabled
  }

  override fun handleClick(channelId: Int, pagePosition: PagePosition, channel: ShareChannel?): Boolean {
    if (!supportedChannels.contains(channelId)) {
      return false
    }

    // Several ids share a number: 3, 30 and 31 all pass 26, while 7 and 8 both use the system name
    // with 13 and 33. Only 8 supplies text, taken from the target of registry item 8 or an empty
    // string.
    val shareChannel: SharePlatform = when (channelId) {
      0 -> SharePlatform("facebook", 16, true, "")
      1 -> SharePlatform("twitter", 17, true, "")
      2 -> SharePlatform("fb_messenger", 25, true, "")
      3 -> SharePlatform("whatsapp", 26, false, "")
      30 -> SharePlatform("whatsapp_status", 26, false, "")
      31 -> SharePlatform("whatsappapk", 26, false, "")
      4 -> SharePlatform("line", 28, true, "")
      5 -> SharePlatform("message", 30, true, "")
      6 -> SharePlatform("email", 32, true, "")
      7 -> SharePlatform("system", 13, false, "")
      8 -> SharePlatform("system", 33, true,
          ShareItemRegistry.getItem(8).target?.text ?: "")
      24 -> SharePlatform("kakaotalk", 34, true, "")
      25 -> SharePlatform("kakaostory", 35, true, "")
      26 -> SharePlatform("band", 36, true, "")
      34 -> SharePlatform("whatsapp_contact", 41, true, "")
      27 -> SharePlatform("facebookstory", 45, true, "")
      48 -> SharePlatform("youtube", 48, true, "")
      else -> {
        ExceptionReporter.report(RuntimeException("unknown share DetailActionItemFactory: $channelId"))
        return false
      }
    }

    // Both calls run before any interception, so the click and the share start are recorded even
    // when the method then returns false.
    shareService.onItemClickWithTags(shareChannel.channelType, shareSource, article, null)
    ServiceRegistry.getFirst(ShareStateListener::class.java)
        .onShareStart()

    if (article != null) {
      if (AppConfig.isDebugBuild) {
        // For channel 31, the article's model and type are replaced by ApkInjectContent built from
        // pagePosition.paraName and by ShareType.APK. The article is read with ?. because it is a
        // mutable property.
        val shareModel: BuzzShareBase? =
          if (channelId == 31) ApkInjectContent(
            pagePosition.paraName,
            "z_apk"
          ) else article?.shareModel
        val shareType: ShareType? = if (channelId == 31) ShareType.APK else article?.shareType
        try {
          val shareInterceptor = ServiceRegistry.loadShareInterceptor(shareType)
          if (shareInterceptor != null
              && shareInterceptor.share(
                  shareModel, mActivity, mEventParamHelper, pagePosition, channel, channelId)) {
            return true
          }
        } catch (e: Exception) {
          try {
            ExceptionReporter.report(e)
          } catch (ignore: Throwable) {
          }
        }
      }
    }

    return false
  }
}
