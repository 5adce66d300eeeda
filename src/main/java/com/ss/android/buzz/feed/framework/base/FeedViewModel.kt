/*
 * Holds the current AggregatedCardData for one feed, drives loading through a FeedEngine, and
 * republishes results and edits through LiveData. refresh() hands a one-off FeedListener to
 * dataEngine.loadFeed and loadMore() hands one to dataEngine.refreshFeed. Each is guarded by its
 * own AtomicBoolean and first adds ad query parameters and, for stream APIs, a post-body builder
 * to the shared CoreEngineParam. Starting either load marks both earlier listeners as superseded
 * so their late results are dropped. Item edits change dataModel in place and post positions or
 * lists; every post uses setValue, so all of it, engine callbacks included, must run on the main
 * thread.
 */
package com.ss.android.buzz.feed.framework.base

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.request.AdRequestBuilder
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.dagger.FeedListener
import com.ss.android.buzz.feed.streamprovider.utils.AdFeedProcessor
import com.ss.android.storage.PerfTracker
import java.util.concurrent.atomic.AtomicBoolean

class FeedViewModel(
  val dataEngine: FeedEngine,
  val coreEngineParam: CoreEngineParam
) : ViewModel(), FeedDataSource {
  /**
   * The latest listener of each kind, kept only so the next load can mark it superseded.
   */
  var refreshCallback: FeedListener? = null
  var loadMoreCallback: FeedListener? = null
  /**
   * Set by compareAndSet when a load starts and cleared only when the engine calls onStatusChanged
   * or onFeedLoaded on that load's listener.
   */
  var isRefreshing = AtomicBoolean(false)
  var isLoadingMore = AtomicBoolean(false)
  val dataModelLiveData = MutableLiveData<AggregatedCardData>()
  val loadingStateLiveData = MutableLiveData<FeedLoadState>()
  val cardListLiveData = MutableLiveData<List<FeedItem>>()
  val resetLiveData = MutableLiveData<BaseMarker>()
  val changedPositionsLiveData = MutableLiveData<List<Int>>()
  val insertionLiveData = MutableLiveData<CardListUpdate>()
  val errorLiveData = MutableLiveData<Int>()

  /**
   * The last model accepted from the engine. While it is null, edits do nothing and lookups return
   * empty or null.
   */
  var dataModel: AggregatedCardData? = null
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

  override fun getRefreshState(): LiveData<CardListUpdate> {
    return insertionLiveData
  }

  override fun getCount(): LiveData<Int> {
    return errorLiveData
  }

  /**
   * Listeners here treat any onLoadingChanged call as superseded, whatever the argument. Because
   * both are marked, a new refresh also discards a pending loadMore result and the reverse.
   */
  private fun cancelPendingCallbacks() {
    refreshCallback?.onLoadingChanged(true)
    loadMoreCallback?.onLoadingChanged(true)
  }

  /**
   * The collections are emptied in place, so the object already posted through dataModelLiveData
   * is emptied too. The fresh BaseMarker is posted even when dataModel is null.
   */
  override fun clear() {
    dataModel?.also {
      it.cardsById.clear()
      it.cardDataModels.clear()
    }
    resetLiveData.setValue(BaseMarker())
  }

  override fun refresh() {
    // The else branch, taken for an invalid param or a refresh already running, still posts a
    // FeedLoadState so observers get a load-state update.
    if (coreEngineParam.isValid && isRefreshing.compareAndSet(false, true)) {
      val cur = System.currentTimeMillis()
      // Records the pull start time only while no earlier value is set, that is while it is at
      // most 0.
      if (PerfTracker.feedPullBegin <= 0) {
        PerfTracker.feedPullBegin = cur
      }
      // This runs before the new listener is stored below, so only the previous listeners are
      // marked.
      cancelPendingCallbacks()

      applyAdParams(coreEngineParam)

      attachPostBodyBlock(coreEngineParam)

      val callback = object : FeedListener {
        var isLoadingChanged = false
        override fun onLoadingChanged(isLoading: Boolean) {
          this.isLoadingChanged = true
        }

        override fun onStatusChanged(status: Int) {
          isRefreshing.set(false)
          loadingStateLiveData.setValue(FeedLoadState())
          // An error status is published only if this load was not superseded.
          if (!isLoadingChanged) {
            errorLiveData.setValue(status)
          }
        }

        override fun onFeedLoaded(dataModel: AggregatedCardData) {
          isRefreshing.set(false)
          loadingStateLiveData.setValue(FeedLoadState())
          // A forceUpdate result is accepted even after this refresh was superseded; loadMore has
          // no such override.
          if (!isLoadingChanged || dataModel.extendDataModel.forceUpdate) {
            this@FeedViewModel.dataModel = dataModel
            this@FeedViewModel.dataModelLiveData.setValue(dataModel)
          }
        }
      }
      refreshCallback = callback
      refreshCallback?.let {
        // The current dataModel, which may be null, is passed to the engine with the listener.
        dataEngine.loadFeed(coreEngineParam, dataModel, it)
      }
    } else {
      loadingStateLiveData.setValue(FeedLoadState())
    }
  }

  override fun loadMore() {
    if (coreEngineParam.isValid && isLoadingMore.compareAndSet(false, true)) {
      cancelPendingCallbacks()

      applyAdParams(coreEngineParam)

      attachPostBodyBlock(coreEngineParam)

      val callback = object : FeedListener {
        var isLoadingChanged = false
        override fun onLoadingChanged(isLoading: Boolean) {
          this.isLoadingChanged = true
        }

        override fun onStatusChanged(status: Int) {
          isLoadingMore.set(false)
          loadingStateLiveData.setValue(FeedLoadState())
          if (!isLoadingChanged) {
            errorLiveData.setValue(status)
          }
        }

        override fun onFeedLoaded(dataModel: AggregatedCardData) {
          isLoadingMore.set(false)
          loadingStateLiveData.setValue(FeedLoadState())
          if (!isLoadingChanged) {
            this@FeedViewModel.dataModel = dataModel
            this@FeedViewModel.dataModelLiveData.setValue(dataModel)
          }
        }
      }
      loadMoreCallback = callback
      loadMoreCallback?.let {
        dataEngine.refreshFeed(coreEngineParam, dataModel, it)
      }
    } else {
      loadingStateLiveData.setValue(FeedLoadState())
    }
  }

  private fun attachPostBodyBlock(coreEngineParam: CoreEngineParam) {
    // Only stream API requests get a body block. Otherwise the param is left untouched, so a block
    // set earlier stays in place.
    if (!coreEngineParam.isStreamApi) {
      return
    } else {
      // The lambda runs when the engine invokes it. It builds ad JSON from the category label and
      // the GPS flag, and adds af_referrer only when a push registration id is non-empty.
      coreEngineParam.postBodyBlock = {
        var categoryStr =
          AdFeedProcessor.getCategoryLabel(it.feedType, it.category)

        val adParams: JsonObject =
          AdRequestBuilder.buildAdParams(
            it.isNeedGpsInfo,
            categoryStr
          )

        val pushRegistrationId =
          AppData.inst().pushRegistrationId
        if (!TextUtils.isEmpty(pushRegistrationId)) {
          adParams.addProperty("af_referrer", pushRegistrationId)
        }

        adParams
      }
    }
  }

  override fun removeItemsByIds(ids: List<Long>) {
    // Every card found for each id is removed, so one id can remove several cards.
    removeItems(getItemsByIds(ids))
  }

  override fun updateItems(cardModelList: List<FeedItem>) {
    dataModel?.also {
      val changed = it.indexOfCards(cardModelList)
      changedPositionsLiveData.setValue(changed)
    }
  }

  private fun applyAdParams(coreEngineParam: CoreEngineParam) {

    // Only categories known to AdFeedProcessor get ad parameters, and both values are set again on
    // every load.
    if (AdFeedProcessor.containsCategory(
        coreEngineParam.category
      )
    ) {
      //  Fetch last ad show interval
      val lastAdShowInterval =
        AdFeedProcessor.getSecondsSinceLastShow()

      //  Apply url parameter
      coreEngineParam.setQueryExtraParam(
        "last_ad_show_interval", lastAdShowInterval.toString()
      )
      coreEngineParam.setQueryExtraParam("ad_extra", buildAdExtraParam(coreEngineParam))
    }
  }

  private fun buildAdExtraParam(coreEngineParam: CoreEngineParam) : String {
    // When the extra query params already hold video_immersive_direct, its value goes to buildUrl
    // with "video_immersive".
    coreEngineParam.extraQueryParams()["video_immersive_direct"]?.let {
      return AdServiceLocator.getAdManager(BaseApplication.getInstance())
        .buildUrl("video_immersive", it, true)
    }
    // First two arguments keep their default values
    return AdServiceLocator.getAdManager(BaseApplication.getInstance())
        .buildUrl("", "", true)
  }

  override fun removeItems(cardModelList: List<FeedItem>) {
    dataModel?.also {
      for (cardModel in cardModelList) {
        it.removeCard(cardModel)
      }
    }
    // The requested list is posted even when dataModel is null, so observers see the cards asked
    // for, not proof that they were removed.
    cardListLiveData.setValue(cardModelList)
  }

  override fun getItemsByIds(ids: List<Long>): List<FeedItem> {
    val list = arrayListOf<FeedItem>()
    dataModel?.also {
      for (itemId in ids) {
        val cards = it.getCardsById(itemId)
        cards?.forEach { cardModel ->
          list.add(cardModel)
        }
      }
    }
    return list
  }

  override fun getItemsByPositions(positions: List<Int>): List<FeedItem> {
    val list = arrayListOf<FeedItem>()
    dataModel?.also {
      positions.forEach { pos ->
        val cards = if (pos >= 0 && pos < it.cardDataModels.size) it.cardDataModels[pos] else null
        cards?.let { cardModel ->
          list.add(cardModel)
        }
      }
    }
    return list
  }

  override fun getItemsInRange(start: Int, end: Int): List<FeedItem>? {
    // Under the List contract, subList throws IndexOutOfBoundsException when start or end falls
    // outside the list.
    return dataModel?.cardDataModels?.subList(start, end)
  }

  override fun updateItem(
    cardModel: FeedItem,
    shouldNotify: Boolean
  ) {
    dataModel?.also {
      val datas = arrayListOf<FeedItem>()
      datas.add(cardModel)
      // The model is not changed here; only the card's positions are looked up, and they are
      // posted only when shouldNotify is true.
      val list = it.indexOfCards(datas)
      if (shouldNotify) {
        changedPositionsLiveData.setValue(list)
      }
    }
  }

  override fun insertItems(cardModelList: List<FeedItem>, position: Int): Boolean {
    dataModel?.also {
      val newCardModels: MutableList<FeedItem> = arrayListOf()
      newCardModels.addAll(cardModelList)
      // Drops incoming cards whose id already exists in the model. Incoming cards are not compared
      // with each other.
      val iterator = newCardModels.listIterator()
      while (iterator.hasNext()) {
        val cardModel = iterator.next()
        val results = it.getCardsById(cardModel.id)

        // Skip cards that already exist
        if (results?.firstOrNull() != null) {
          iterator.remove()
        }
      }

      if (newCardModels.isEmpty()) {
        return false
      }
      // 找到数据的插入位置，处理数据越界问题
      val cardList = it.cardDataModels
      // firstPos is 0 for a non-empty list, so both branches reduce to min(position, size). With
      // 10 cards, position 3 inserts at 3 and position 15 appends at 10. An empty list always
      // inserts at 0.
      val firstPos = if (cardList.isEmpty()) -1 else 0
      val finalPos = if (firstPos >= 0) {
        Math.min(position + firstPos, cardList.size)
      } else {
        Math.min(position, cardList.size)
      }
      it.insertCards(newCardModels, finalPos)
      // The update carries the requested position, not finalPos. With 10 cards and position 15,
      // the cards go in at 10 but observers receive 15.
      insertionLiveData.setValue(CardListUpdate(newCardModels, position))
      return true
    }
    // Reached only when there is no data model yet.
    return false
  }
}
