/*
 * Listens on the event bus and changes the host feed's data source only while the host's
 * `canLoadMore()` is false. A selected `ItemSelectEvent` removes that item, but only when the
 * engine category is "391". A review-pass `Payload` is handled off the main thread. Its bytes are
 * parsed as JSON for `group_id`, and any matching `ArticleCardData` is marked published and
 * redrawn. The changed items are then written back to the data source in a coroutine on the main
 * dispatcher.
 */
package com.ss.android.buzz.home.category.popular

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.i18n.ugc.log.UgcTextSource
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ss.android.buzz.device.Payload
import com.ss.android.buzz.eventbus.ItemSelectEvent
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.CardState
import com.ss.android.buzz.feed.data.ICardState
import com.ss.android.buzz.feed.framework.extend.FeedExtension
import com.ss.android.buzz.feed.framework.extend.FeedHost
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the popular feed in sync with deleted items and items that passed review.
 */
class PopularCardEventHandler(
    private var bridgeFunction: FeedHost,
    private var eventParamHelper: EventParams
) : FeedExtension {
  /**
   * Delivered on the main thread, so the removal below touches the data source from the UI thread.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onDeleteEvent(deleteEvent: ItemSelectEvent) {
    if (!bridgeFunction.canLoadMore()) {
      if (deleteEvent.selected) {
        if ("391" == bridgeFunction.feedDataSource.engineParam.category) {
          bridgeFunction.feedDataSource.removeItemsByIds(mutableListOf(deleteEvent.itemId.toLong()))
        }
      }
    }
  }

  /**
   * EventBus BACKGROUND mode runs this off the main thread, which is why the final data-source
   * update is moved onto a main dispatcher below.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  fun onReviewPass(event: Payload) {
    if (!bridgeFunction.canLoadMore()) {
      // The bytes are decoded with the platform default charset. If the root is not a JSON object,
      // or has no `group_id`, then `groupId` becomes -1L.
      val param = String(event.bytes)
      val jo = JsonParser().parse(param) as? JsonObject
      val groupId = jo?.getAsJsonPrimitive("group_id")?.asLong ?: -1L
      val textSource = ServiceRegistry.getFirst(UgcTextSource::class.java)

      // Only one id is looked up, so `items` holds the cards for that single group.
      val items = bridgeFunction.feedDataSource.getItemsByIds(mutableListOf(groupId))
      items.forEach {
        val articleCardData = it as? ArticleCardData
        articleCardData?.apply {
          // State is set before `updateView()` so the redraw shows the card as published with
          // article status 10.
          cardState = CardState(status = ICardState.CardStatus.PUBLISHED)
          article?.articleStatus = 10
        }
        articleCardData?.updateView()
      }

      // The coroutine is started only when the host context is non-null. With no context, the
      // views are redrawn but the data source is not told about the change.
      if (items.isNotEmpty()) {
        val context = bridgeFunction.hostContext
        val scope = context?.run {
          CoroutineScope(context.coroutineContextOf() + ThreadPools.fastMainDispatcher)
        }
        scope?.launch {
          bridgeFunction.feedDataSource.updateItems(items)
        }
      }
    }
  }
}
