/*
 * Handles two event-bus events for a feed whose category is "391" and which reports it cannot load
 * more. A selection event removes the matching item from the host's data source. A payload naming
 * a group id marks the matching article cards as published and writes them back. Both handlers
 * read all state through the FeedHost passed in.
 */
package com.ss.android.buzz.home.category.secondcategory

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

class SecondCategoryEventHandler(val bridgeFunction: FeedHost, val helper: EventParams) :
    FeedExtension {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(deleteEvent: ItemSelectEvent) {
        // All three conditions must hold: no further loading, the event is selected, and the
        // category matches; the id is converted with toLong before the removal call.
        if (!bridgeFunction.canLoadMore() && deleteEvent.selected && "391" == bridgeFunction.feedDataSource.engineParam.category)
            bridgeFunction.feedDataSource.removeItemsByIds(listOf(deleteEvent.itemId.toLong()))
    }

    /**
     * Runs off the main thread, so parsing and card mutation happen in the background and only
     * updateItems is dispatched to main.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onReviewPass(event: Payload) {
        if (!bridgeFunction.canLoadMore() && "391" == bridgeFunction.feedDataSource.engineParam.category) {
            val element = JsonParser().parse(String(event.bytes, Charsets.UTF_8))
            // A payload that is not a JSON object, or that has no group_id, falls back to -1L, and
            // that id is then looked up like any other.
            val itemId = (element as? JsonObject)?.getAsJsonPrimitive("group_id")?.asLong ?: -1L
            val cardList = bridgeFunction.feedDataSource.getItemsByIds(listOf(itemId))
            // Matching cards are mutated in place; cards that are not ArticleCardData are skipped.
            cardList.forEach { c ->
                (c as? ArticleCardData)?.let {
                    it.cardState =
                        CardState(status = ICardState.CardStatus.PUBLISHED)
                    it.article?.articleStatus = 10
                    it.updateView()
                }
            }
            // Nothing is written back when no card matched, or when getHostContext() returns null.
            if (cardList.isNotEmpty())
                bridgeFunction.getHostContext()?.also { context ->
                    CoroutineScope(context.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
                        bridgeFunction.feedDataSource.updateItems(cardList)
                    }
                }
        }
    }

}
