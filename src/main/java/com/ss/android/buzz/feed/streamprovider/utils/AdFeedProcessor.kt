/*
 * Helpers for ads in a feed stream: they store and read the time an ad was last shown in the ad
 * settings, and map a stream index to a stream type label for categories in the configured draw-ad
 * list. processAdItems edits the caller's list in place through its iterator. On a refresh with
 * the remove setting enabled, it drops every ad item. Otherwise it sends each ad's show event and
 * requests a URL for any video info. For items flagged needsRefresh it binds a proxy, and it
 * removes the item if it still has no dislike reasons.
 */
package com.ss.android.buzz.feed.streamprovider.utils

import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.ad.AdConfig
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.ad.model.data.AdModel
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.video.AdUrlCallback
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.data.FeedItem
import com.bytedance.i18n.cache.ServiceRegistry
import rx.Subscriber

object AdFeedProcessor {
  /**
   * Update last show time
   */
  fun updateLastShowTime() {
    val now = System.currentTimeMillis()
    AdServiceLocator.getAdSettings().getLastShowTime().value = now
  }

  /**
   * get the interval from last ad show
   */
  fun getSecondsSinceLastShow(): Int {
    val lastShowMilli = AdServiceLocator.getAdSettings().getLastShowTime().typedValue
    return when {
      // A missing or non-positive stored time returns -2, so "never shown" stays apart from real
      // elapsed counts.
      lastShowMilli <= 0 -> -2
      else -> {
        // Whole seconds are truncated, so a show 12,900 ms ago gives 12.
        val now = System.currentTimeMillis()
        ((now - lastShowMilli) / 1000).toInt()
      }
    }
  }

  /**
   * contains category type
   */
  fun containsCategory(categoryType: String): Boolean {
    return AdServiceLocator
        .getAdSettings()
        .getDrawAdCategories()
        .value
        ?.toList()?.any { it == categoryType } ?: false
  }

  /**
   * Returns an empty string unless the category is listed; a listed category gives the immersive
   * type for index 1, the plain stream type for 14 or 15, and an empty string for any other index.
   */
  fun getCategoryLabel(streamIndex: Int, categoryType: String): String = when {
    containsCategory(categoryType) -> when (streamIndex) {
      1 -> AdConfig.StreamTypes.StreamTypeHolder.immersiveStreamType
      14, 15 -> AdConfig.StreamTypes.StreamTypeHolder.streamType
      else -> ""
    }
    else -> ""
  }

  /**
   * 处理广告数据，发送上报事件，给 needsRefresh 的广告发起首次refresh
   *  如果广告未经过refresh解析，将该广告移除。
   */
  fun processAdItems(currentItems: MutableList<FeedItem>, isRefresh: Boolean) {
    // Removing through the iterator lets items be dropped during the walk without a
    // ConcurrentModificationException.
    val iterator = currentItems.iterator()
    while (iterator.hasNext()) {
      val item = iterator.next()

      if (item !is BuzzFeedAdItem) {
        continue
      }

      val exp = AdServiceLocator.getAdSettings().getRemoveAdOnRefresh().typedValue
      // The removal happens before any show event, so ads dropped on refresh report nothing.
      if (exp && isRefresh) {
        iterator.remove()
        continue
      }

      // The second argument is true only for non-refresh loads.
      item.adModel.sendShowEvent(item.needsRefresh, !isRefresh)
      val gdtData = item.adModel.bytedanceAd
      gdtData?.mVideoInfo?.let {
        ServiceRegistry.getFirst(AdUrlCallback::class.java).requestAdUrl(it, AdShowSubscriber())
      }

      // Binding may supply dislike reasons, and the check below runs again after binding, so a
      // needsRefresh item stays only if it has reasons by then.
      if (item.needsRefresh) {
        val adModel = item.adModel
        if (!adModel.hasDislikeReasons()) {
          val iProxy = AdServiceLocator
              .getAdDelegate(BaseApplication.getInstance())
              .bind(adModel, "draw_ad")
          adModel.bindProxy(iProxy, "draw_ad")

          if (iProxy is AdModel) {
            val report = AdServiceLocator.getAdReporter()
            val metaInfo = iProxy.getDisplayType().toString()
            val adData = iProxy as AdData
          }
        }
        /**
         * 如果广告数据未经过refresh解析，将该广告移除
         */
        if (!adModel.hasDislikeReasons()) {
          iterator.remove()
        }
      }

    }
  }

  class AdShowSubscriber : Subscriber<String>() {
    override fun onNext(s: String) {

    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {

    }
  }
}
