/*
 * Implements FeedDataSource without ever loading or changing data. Each LiveData starts empty and
 * no method here sets a value on it. Mutating calls do nothing, and lookups return an empty list,
 * null or false. getEngineParam hands back a CoreEngineParam whose category is an empty string.
 * Observers attached to it receive no values from this class.
 */
package com.ss.android.buzz.feed.framework.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.streamprovider.engine.BuzzStreamDataEngine

class EmptyFeedViewModel : FeedDataSource {
  val dataEngine: FeedEngine = BuzzStreamDataEngine()
  val coreEngineParam: CoreEngineParam =
    CoreEngineParam(category = "")
  val dataModelLiveData = MutableLiveData<AggregatedCardData>()
  val loadingStateLiveData = MutableLiveData<FeedLoadState>()
  val cardListLiveData = MutableLiveData<List<FeedItem>>()
  val resetLiveData = MutableLiveData<BaseMarker>()
  val changedPositionsLiveData = MutableLiveData<List<Int>>()
  val insertionLiveData = MutableLiveData<CardListUpdate>()
  val errorLiveData = MutableLiveData<Int>()

  override fun getEngineParam(): CoreEngineParam {
    return coreEngineParam
  }

  override fun getState(): LiveData<AggregatedCardData> {
    return dataModelLiveData
  }

  override fun getLoadState(): LiveData<FeedLoadState> {
    return loadingStateLiveData
  }

  override fun getItemsLive(): LiveData<List<FeedItem>> {
    return cardListLiveData
  }

  override fun getEvent(): LiveData<BaseMarker> {
    return resetLiveData
  }

  override fun getPositions(): LiveData<List<Int>> {
    return changedPositionsLiveData
  }

  /**
   * getRefreshState returns insertionLiveData and getCount returns errorLiveData, the same pairing
   * FeedViewModel uses, so callers read the same kind of value from the same getter on either
   * class.
   */
  override fun getRefreshState(): LiveData<CardListUpdate> {
    return insertionLiveData
  }

  override fun getCount(): LiveData<Int> {
    return errorLiveData
  }

  override fun clear() {
  }

  override fun refresh() {
  }

  override fun loadMore() {
  }

  override fun removeItemsByIds(ids: List<Long>) {
  }

  override fun updateItems(
    cardModelList: List<FeedItem>
  ) {
  }

  override fun removeItems(cardModelList: List<FeedItem>) {

  }

  override fun getItemsByIds(ids: List<Long>): List<FeedItem> {
    return emptyList()
  }

  override fun getItemsByPositions(positions: List<Int>): List<FeedItem> {
    return emptyList()
  }

  /**
   * Unlike the other lookups this returns null rather than an empty list, as FeedViewModel does
   * when it has no data model, so callers must handle null.
   */
  override fun getItemsInRange(start: Int, end: Int): List<FeedItem>? {
    return null
  }

  override fun updateItem(
    cardModel: FeedItem,
    shouldNotify: Boolean
  ) {
  }

  /**
   * False is the same result FeedViewModel gives when nothing was inserted.
   */
  override fun insertItems(cardModelList: List<FeedItem>, position: Int): Boolean { return false }
}
