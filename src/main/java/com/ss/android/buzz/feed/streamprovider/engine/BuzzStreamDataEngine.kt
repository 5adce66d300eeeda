/*
 * Loads feed pages through a data provider that fetches remote or local data, turns each raw
 * result into a StreamModel of feed items, and passes it through a list of interceptors before
 * FeedResponseUtils hands it to the listener on the fast main dispatcher. loadFeed and refreshFeed
 * each build a FeedEngineParams key and a FeedRequestParams context per query. A preload run of
 * loadFeedInternal sends its result into FeedPreloadHelper.resultChannel, and a later load with
 * the same option takes that result instead of requesting again. bindFragment must run before any
 * load, because every request and coroutine uses the lateinit mCoroutineContext.
 */
package com.ss.android.buzz.feed.streamprovider.engine

import android.os.Looper
import androidx.fragment.app.Fragment
import com.bytedance.i18n.business.service.feed.layouts.FeedLayoutProvider
import com.bytedance.i18n.common.dataprovider.library.DataProviderFactory
import com.google.gson.JsonObject
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.image.load
import com.ss.android.application.article.ad.AdConfig.HelloTypes.HelloTypeHolder
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.FeedCacheKeys
import com.ss.android.buzz.audio.record.AudioRecordListener
import com.ss.android.buzz.extensions.getBottomHotTime
import com.ss.android.buzz.extensions.getTopHotTime
import com.ss.android.buzz.extensions.isAllPlaceholder
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.biz.FeedPreloadHelper
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedDependencies
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.dagger.FeedListener
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.framework.AbsFeedFragment
import com.ss.android.buzz.feed.framework.IdGenerator
import com.ss.android.buzz.feed.streamprovider.local.LocalStreamFetcher
import com.ss.android.buzz.feed.streamprovider.local.PlaceHolderResult
import com.ss.android.buzz.feed.streamprovider.remote.RemoteStreamFetcher
import com.ss.android.buzz.feed.streamprovider.model.StreamModel
import com.ss.android.buzz.feed.streamprovider.model.StreamResponse
import com.ss.android.buzz.feed.streamprovider.utils.AdFeedProcessor
import com.ss.android.buzz.feed.streamprovider.utils.FeedResponseUtils
import com.ss.android.buzz.parser.BuzzCardParseAction
import com.ss.android.buzz.util.BuzzUtils
import com.ss.android.dataprovider.DataResult
import com.ss.android.dataprovider.interceptor.DataInterceptor
import com.ss.android.dataprovider.interceptor.ResponseInterceptor
import com.ss.android.dataprovider.transform.DataTransformer
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.network.threadpool.TaskRunnable
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.network.ServerRespException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * queryCount and fragment belong to each engine instance, while FeedPreloadHelper and IdGenerator
 * are shared by all engines, so preload results and request ids cross engine boundaries.
 */
class BuzzStreamDataEngine : FeedEngine {

  /**
   * Incremented by both loadFeedInternal and refreshFeed before isFirstQuery is read, so only the
   * very first query of this engine sees 1; getFeedType also returns it.
   */
  private var queryCount = 0
  /**
   * Set only in bindFragment; any load, refresh or audio interception before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mCoroutineContext: CoroutineContext
  /**
   * Read by the group-status and prefetch interceptors while they run, so release() changes their
   * behaviour for later results.
   */
  private var fragment: Fragment? = null

  /**
   * Holds the PreloadInterceptor object itself, whose dependencies bindFragment supplies through
   * PreloadInterceptor.bindDependencies.
   */
  private var strategy: PreloadInterceptor = PreloadInterceptor

  private var identityInterceptor: ResponseInterceptor<FeedEngineParams, Any, FeedRequestParams> =
    PassThroughInterceptor()

  private val transformer = StreamModelTransformer()

  private val groupStatusInterceptor:
      DataInterceptor<FeedEngineParams, StreamModel<FeedItem>, FeedRequestParams> =
    object : DataInterceptor<FeedEngineParams, StreamModel<FeedItem>, FeedRequestParams> {
      override fun intercept(
        key: FeedEngineParams,
        model: StreamModel<FeedItem>?,
        context: FeedRequestParams
      ): StreamModel<FeedItem>? {
        // Takes effect only when the bound fragment is an AbsFeedFragment; otherwise the model is
        // returned untouched.
        val feedFragment = fragment as? AbsFeedFragment

        if (feedFragment != null && model != null) {
          val response = model.data

          // Keeps each divType on at most one card while the fragment's mark for it is set: the
          // first article seen with a type marks pendingStates[type] true and keeps it, and any
          // later card with a marked type has its divType cleared. For example, with two cards
          // sharing one type, the first keeps it and the second gets null.
          response?.mStreamItems?.let { items ->
            items.filterIsInstance<ArticleCardData>().forEach { item ->
              item.article.groupModifyStatus?.divType?.let { type ->
                if (feedFragment.pendingStates[type] == true) {
                  item.article.groupModifyStatus?.divType = null
                } else {
                  feedFragment.pendingStates[type] = true
                }
              }
            }
          }
        }

        return model
      }
    }

  private val adBoardInterceptor: AdBoardInterceptor = AdBoardInterceptor()

  /**
   * Public and may be null; while it is null the audio interceptor leaves every model unchanged.
   */
  var audioController: AudioRecordListener? = null

  private val audioInterceptor: DataInterceptor<FeedEngineParams, StreamModel<FeedItem>, FeedRequestParams> =
    object : DataInterceptor<FeedEngineParams, StreamModel<FeedItem>, FeedRequestParams> {
      override fun intercept(
        key: FeedEngineParams,
        model: StreamModel<FeedItem>?,
        context: FeedRequestParams
      ): StreamModel<FeedItem>? {
        // Copied into a local so the null check holds for the whole loop even if audioController
        // is reassigned meanwhile.
        val controller = audioController
        if (controller != null && model != null) {

          val response = model.data
          response?.mStreamItems?.let { items ->
            items.filterIsInstance<ArticleCardData>().forEach { item ->
              with(BuzzUtils) {
                // with(BuzzUtils) puts BuzzUtils members in scope for this call; each article card
                // is passed together with the coroutine context bound in bindFragment.
                controller.insertArticleAudioComments(item.article, mCoroutineContext)
              }
            }
          }
        }

        return model
      }
    }

  private val prefetchInterceptor: PrefetchInterceptor =
    PrefetchInterceptor()

  /**
   * Built once per engine. The network and local fetchers yield untyped results, the pass-through
   * binder and StreamModelTransformer turn them into StreamModel, and the interceptor list then
   * runs on each typed model.
   */
  private val dataProvider =
    (DataProviderFactory.instance.createProvider<FeedEngineParams, Any, StreamModel<FeedItem>, FeedRequestParams>()
      .apply {
        // 添加流数据抓取器
        networkFetcher = RemoteStreamFetcher()
        localFetcher = LocalStreamFetcher()

        // 添加响应拦截器
        interceptorBinder = identityInterceptor

        // 添加转换器，将返回的Any类型转换为强数据类型
        dataTransformer = transformer

        threadPool = ThreadPools.immediateDispatcher

        interceptors = (
          listOf(
            prefetchInterceptor,
            strategy,
            adBoardInterceptor,
            audioInterceptor,
            groupStatusInterceptor
          )
        )
      }.build())


  /**
   * A plain load is a pull that never preloads.
   */
  override fun loadFeed(
    coreParam: CoreEngineParam,
    curModel: AggregatedCardData?,
    receiver: FeedListener
  ) {
    loadFeedInternal(
      coreParam, curModel, receiver, false
    )
  }

  /**
   * Handles three cases: a preload requests data and parks the result in the shared channel; a
   * load whose option differs from the pending preload requests normally; a load matching the
   * preload consumes the parked result.
   */
  fun loadFeedInternal(
    coreParam: CoreEngineParam,
    curModel: AggregatedCardData?,
    receiver: FeedListener,
    isPreLoad: Boolean
  ) {

    queryCount++
    val startTime = System.currentTimeMillis()

    val isFirstQuery = queryCount == 1
    val queryContext = createQueryContext(coreParam, true, isFirstQuery, curModel.isAllPlaceholder())
    // The id comes from the shared IdGenerator, not from queryCount, so it stays unique across
    // engines; it is passed on as the request id.
    val globalQueryCount = IdGenerator.nextId.getAndIncrement()
    val feedEngineParams = createQueryKey(coreParam, true, curModel, isPreLoad, isFirstQuery)

    if (isPreLoad) {
      // Recorded before the comparison so a later load built with the same key can be matched to
      // this preload.
      FeedPreloadHelper.currentOption = feedEngineParams
    }

    val samePreloadParams = FeedPreloadHelper.isSameOption(feedEngineParams)


    // The isPreLoad term makes a preload always request, whatever isSameOption returns for the
    // option it just stored.
    if (!samePreloadParams || isPreLoad) {
      dataProvider.requestAsync(
        feedEngineParams, queryContext, mCoroutineContext
      ) { dataResult: DataResult<StreamModel<FeedItem>> ->
        dataResult.result = FeedResponseUtils.prepareStreamModel(
          dataResult.result, curModel, coreParam, true, dataResult.fromLocal
        )

        if (!isPreLoad) {
          // withContext suspends the provider callback until the listener has been handled on the
          // fast main dispatcher.
          withContext(ThreadPools.fastMainDispatcher) {
            handleCachedResult(
              queryContext,
              dataResult,
              curModel,
              receiver,
              coreParam,
              globalQueryCount,
              startTime,
              System.currentTimeMillis(),
              true,
              isPreLoad
            )
          }
        } else {
          // 预加载结果交给之后等待它的请求
          FeedPreloadHelper.resultChannel.send(dataResult)
          FeedPreloadHelper.resultChannel.close()

          // A preload never reaches handleCachedResult, so it fills the same extras itself and
          // reports with isPreLoad true on a background task instead of notifying the receiver.
          val endTime = System.currentTimeMillis()
          val totalNumber = dataResult.result?.data?.mTotalNumber ?: 0
          queryContext.extras["data_result_count"] = totalNumber //记录返回的feed number
          queryContext.extras["duration"] = endTime - startTime

          // The refresh type is derived from the cards already shown in curModel, with isPull
          // true.
          val feedRefreshType = FeedResponseUtils.getRefreshType(curModel?.cardDataModels, true)
          val totalCount = dataResult.result?.data
            ?.mStreamItems?.size ?: 0
          TaskRunnable.executeTask(Runnable {
            FeedResponseUtils
              .reportFeedResult(
                dataResult,
                queryContext,
                coreParam,
                feedRefreshType,
                globalQueryCount,
                totalCount,
                isPreLoad
              )
          })
        }
      }
    } else {
      // Clearing the option means a further load with the same key requests again instead of
      // waiting on the channel.
      FeedPreloadHelper.currentOption = null
      // tryReceive does not suspend; getOrNull yields null when no result has arrived yet or the
      // channel is closed and empty.
      val dataResult = FeedPreloadHelper.resultChannel.tryReceive().getOrNull() //不阻塞地取出已完成的预加载结果

      if (dataResult != null) {
        val endTime = System.currentTimeMillis()
        // On the main looper the result is handled synchronously; from any other thread it is
        // handed to the fast main dispatcher inside the bound context.
        if (Looper.getMainLooper() == Looper.myLooper()) {
          handleCachedResult(
            queryContext,
            dataResult,
            curModel,
            receiver,
            coreParam,
            globalQueryCount,
            startTime,
            endTime,
            true,
            isPreLoad
          )
        } else {
          CoroutineScope(mCoroutineContext + ThreadPools.fastMainDispatcher).launch {
            handleCachedResult(
              queryContext,
              dataResult,
              curModel,
              receiver,
              coreParam,
              globalQueryCount,
              startTime,
              endTime,
              true,
              isPreLoad
            )
          }
        }
      } else {
        // The preload is still running: receive suspends in the bound context until its send
        // arrives, so duration here includes that wait.
        CoroutineScope(mCoroutineContext + ThreadPools.fastMainDispatcher).launch {
          val res = FeedPreloadHelper.resultChannel.receive()
          if (res != null) {
            val endTime = System.currentTimeMillis()
            handleCachedResult(
              queryContext,
              res,
              curModel,
              receiver,
              coreParam,
              globalQueryCount,
              startTime,
              endTime,
              true,
              isPreLoad
            )
          }
        }
      }
    }
  }

  /**
   * Handles every non-preload result on the main dispatcher: it writes the item count and the
   * elapsed time into the query extras, then delegates. For example, startTime 1000 and endTime
   * 1350 store a duration of 350.
   */
  private fun handleCachedResult(
    queryContext: FeedRequestParams,
    dataResult: DataResult<StreamModel<FeedItem>>,
    card: AggregatedCardData?,
    receiver: FeedListener,
    coreParams: CoreEngineParam,
    requestId: Int,
    startTime: Long,
    endTime: Long,
    isPull: Boolean,
    isPreLoad: Boolean
  ) {
    // Comes from the response's total_number, or from the placeholder count for local
    // placeholders; it is 0 when the result or its data is missing.
    val totalNumber = dataResult.result?.data?.mTotalNumber ?: 0
    queryContext.extras["data_result_count"] = totalNumber //记录返回的feed number
    queryContext.extras["duration"] = endTime - startTime

    // The engine retries no load: its results carry a retry count of 0 (the page's total number is
    // in the extras above), so a cached answer is followed by its one network load.
    FeedResponseUtils.handleFeedResponse(
      dataResult, queryContext, card, receiver, isPull, coreParams,
      requestId, isPreLoad, 0
    )

  }

  /**
   * A refresh is a non-pull query: its key uses the bottom hot time, it never uses the preload
   * channel, and its context never persists, because shouldPersist requires isLoadFeed.
   */
  override fun refreshFeed(
    coreParam: CoreEngineParam,
    curModel: AggregatedCardData?,
    receiver: FeedListener
  ) {
    queryCount++
    val startTime = System.currentTimeMillis()

    val isFirstQuery = queryCount == 1
    val queryContext = createQueryContext(coreParam, false, isFirstQuery, curModel.isAllPlaceholder())
    val globalQueryCount = IdGenerator.nextId.getAndIncrement()
    val queryKey = createQueryKey(coreParam, false, curModel, false, isFirstQuery)

    dataProvider.requestAsync(
      queryKey, queryContext, mCoroutineContext
    ) { dataResult: DataResult<StreamModel<FeedItem>> ->
      dataResult.result = FeedResponseUtils.prepareStreamModel(
        dataResult.result, curModel, coreParam, false, dataResult.fromLocal
      )

      withContext(ThreadPools.fastMainDispatcher) {
        handleCachedResult(
          queryContext,
          dataResult,
          curModel,
          receiver,
          coreParam,
          globalQueryCount,
          startTime,
          System.currentTimeMillis(),
          false,
          false
        )
      }
    }
  }

  /**
   * Chooses the time window for the query. With cards present, a pull using hot-launch timestamps
   * sends the top hot time with bottom 0, a non-pull sends the bottom hot time with top 0, and any
   * other pull sends 0 for both. With no cards, the top time comes from the saved per-feed top
   * times when cold-launch timestamps are on; otherwise it is 0.
   */
  fun createQueryKey(
    coreParams: CoreEngineParam,
    isPull: Boolean,
    card: AggregatedCardData?,
    isPreLoad: Boolean,
    isFirstQuery: Boolean
  ): FeedEngineParams {
    val topHotTime: Long
    val bottomHotTime: Long

    if (card != null) {
      if (isPull && coreParams.useTimeStampHotLaunch) {
        topHotTime = card.cardDataModels.getTopHotTime()
        bottomHotTime = 0
      } else if (!isPull) {
        bottomHotTime = card.cardDataModels.getBottomHotTime()
        topHotTime = 0
      } else {
        topHotTime = 0
        bottomHotTime = 0
      }
    } else {
      topHotTime = if (coreParams.useTimeStampColdLaunch) {
        try {
          // A missing entry throws on purpose; that exception and any failure in the lookup or
          // toLong conversion are caught, so topHotTime falls back to 0.
          BuzzSPModel.feedTopTimes.value[FeedCacheKeys
            .buildCacheKeyFromParam(coreParams)]?.toLong() ?: throw
          RuntimeException("BuzzSPModel.feedTopTimes.value get feedKay empty")
        } catch (e: Exception) {
          0
        }
      } else {
        0
      }

      bottomHotTime = 0
    }

    val queryKey =
      FeedEngineParams(
          coreParams,
          AppLocaleManager.getInstance().locale.language,
          topHotTime,
          bottomHotTime
      )
    // firstLoad carries the isPreLoad flag, not isFirstQuery.
    queryKey.firstLoad = isPreLoad
    // True only for the engine's first query, and only when streamColdLaunchStrategy equals 2.
    queryKey.refreshing =
      isFirstQuery && FeedLayoutProvider.streamColdLaunchStrategy == 2

    return queryKey
  }

  /**
   * The fetch strategy depends on the feed parameters, on whether this is the engine's first query
   * and on whether the current cards are all placeholders. The extras map is a LinkedHashMap that
   * starts with the category, and handleCachedResult later adds the count and duration to it.
   */
  fun createQueryContext(
    coreParams: CoreEngineParam,
    isLoadFeed: Boolean,
    isFirstQuery: Boolean,
    isAllPlaceholder: Boolean
  ): FeedRequestParams {
    val fetchStrategy = FeedResponseUtils.getQueryStrategy(
      coreParams,
      isFirstQuery,
      isAllPlaceholder
    )

    // Persistence applies only to loadFeed queries and only when the feed enables openPersist.
    val shouldPersist =
      coreParams.openPersist && isLoadFeed

    val notStreamApi = !coreParams.isStreamApi

    val queryContext =
        FeedRequestParams(notStreamApi, LinkedHashMap(), shouldPersist, fetchStrategy)
    queryContext.extras["category"] = coreParams.category
    return queryContext
  }

  /**
   * Only the fragment is dropped; the coroutine context and the interceptors stay, so later
   * results skip group-status marking and prefetch through the default loader.
   */
  override fun release() {
    fragment = null
  }

  override fun getFeedType(): Int {
    return queryCount
  }

  /**
   * Must precede any load or refresh; a later call replaces the context used by new requests.
   */
  override fun bindFragment(
    coroutineContext: CoroutineContext,
    fragment: Fragment?,
    dependencies: FeedDependencies?,
    extras: Map<String, *>?
  ) {
    this.mCoroutineContext = coroutineContext
    this.fragment = fragment
    PreloadInterceptor.bindDependencies(dependencies)
  }

  /**
   * 预加载处理
   */

  private inner class PrefetchInterceptor :
    DataInterceptor<FeedEngineParams, StreamModel<FeedItem>, FeedRequestParams> {

    /**
     * 预加载图片
     */
    override fun intercept(
      key: FeedEngineParams,
      model: StreamModel<FeedItem>?,
      context: FeedRequestParams
    ): StreamModel<FeedItem>? {
      // Launched in GlobalScope on the common dispatcher, so the model returns at once and image
      // loading is neither awaited nor cancelled with the fragment's context; toMutableList
      // iterates a snapshot of the items.
      GlobalScope.launch(ThreadPools.commonDispatcher) {
        model?.data?.mStreamItems?.toMutableList()?.asSequence()?.filterNotNull()
          ?.mapNotNull { feedItem: FeedItem ->
            feedItem as? ArticleCardData
          }?.flatMap { article ->
            return@flatMap article.getImages().asSequence()
          }?.map { image ->
            image.copy(urlList = null, uri = "")
          }?.forEach { image ->
            if (fragment?.activity != null) {
              fragment?.let {
                ImageLoaderServiceManager.getDefaultLoader().with(it).asDrawable().load(image, true)
                  .setPriority(Priority.LOW)
                  .setPlaceholderRes(0)
                  .getConfig()
              }
            } else {
              ImageLoaderServiceManager.getDefaultLoader().getDefault().asDrawable().load(image, true)
                .setPriority(Priority.LOW)
                .setPlaceholderRes(0)
                .getConfig()
            }
          }
      }

      return model
    }
  }


  /**
   * 原样返回响应数据
   */
  private class PassThroughInterceptor :
    ResponseInterceptor<FeedEngineParams, Any, FeedRequestParams> {
    /**
     * Returns the raw fetch result unchanged, so the transformer receives exactly what a fetcher
     * produced.
     */
    override fun intercept(
      key: FeedEngineParams,
      value: Any,
      context: FeedRequestParams
    ): Any {
      return value
    }
  }

  /**
   * 数据流转换器
   */
  private class StreamModelTransformer :
    DataTransformer<FeedEngineParams, Any, StreamModel<FeedItem>, FeedRequestParams> {
    /**
     * Accepts only two source types: a JSON response from the server or a PlaceHolderResult from
     * the local side; anything else throws, so no model is produced.
     */
    override fun transform(
      key: FeedEngineParams,
      source: Any,
      context: FeedRequestParams
    ): StreamModel<FeedItem> {
      return if (source is JsonObject) {
        val dataObj =
          FeedResponseUtils.getAsJsonObjectSafe(source, "data")
        val message =
          (FeedResponseUtils.getAsJsonPrimitiveSafe(source, "message")?.asString
            ?: "unknown")
        // Missing message fields default to "unknown"; a missing permission_status becomes 0 and
        // is passed as apiStatusCode.
        val errorMessage =
          (FeedResponseUtils.getAsJsonPrimitiveSafe(
            source, "error_message"
          )?.asString
            ?: "unknown")
        val errorCode =
          FeedResponseUtils.getAsJsonPrimitiveSafe(
            source,
            "permission_status"
          )?.asInt
            ?: 0

        // Without a data object there are no items, hasMore is false and totalNumber is 0.
        val dataArray = dataObj?.let {
          FeedResponseUtils.getAsJsonArraySafe(it, "items")
        }
        val hasMore =
          dataObj?.let { FeedResponseUtils.getAsJsonPrimitiveSafe(it, "has_more") }?.asBoolean ?: false

        //统计数据
        val latencyInfo = dataObj?.let { FeedResponseUtils.getAsJsonObjectSafe(it, "latency_info") }

        val totalNumber = dataObj?.let {
          FeedResponseUtils.getAsJsonPrimitiveSafe(
            it,
            "total_number"
          )?.asInt
        } ?: 0

        //解析card
        val streamItems: MutableList<FeedItem> = ArrayList()
        val sessionImprId = dataObj?.get("session_impr_id")?.asLong
          ?: 0L

        // Non-object entries and cards that parseCard rejects are dropped. For example, an items
        // array of 5 with one non-object and one unparseable card yields 3 items, while
        // totalNumber still reports the server's own count.
        dataArray?.filterIsInstance<JsonObject>()?.forEach { obj ->
          val item = BuzzCardParseAction.parseCard(obj)
          if (item != null) {
            streamItems.add(item)
          }
        }

        val data = StreamResponse<FeedItem>().apply {
          this.mStreamItems = streamItems
          this.mHasMore = hasMore
          this.mSessionImprId = sessionImprId
          this.mLatencyInfo = latencyInfo
          this.mTotalNumber = totalNumber
        }

        val model = StreamModel<FeedItem>(
          message,
          data,
          errorMessage = errorMessage,
          apiStatusCode = errorCode
        )

        // When the model's isSuccess check fails, the response is thrown as a ServerRespException
        // with its error code and source instead of being returned as a model.
        if (!model.isSuccess()) {
          throw ServerRespException(model.errorCode, errorMessage, source)
        }

        model
      } else if (source is PlaceHolderResult) {
        val data = StreamResponse<FeedItem>().apply {
          this.mStreamItems = source.placeHolderModels
          this.mHasMore = false
          this.mSessionImprId = 0L
          this.mLatencyInfo = JsonObject()
          // A placeholder page reports its own size as the total and never claims more pages.
          this.mTotalNumber = source.placeHolderModels.size
        }
        StreamModel(
          "success",
          data
        )
      } else {
        throw RuntimeException("TransformToStreamModel Error!")
      }
    }
  }

  /**
   * 广告板接口
   */
  private class AdBoardInterceptor :
    DataInterceptor<FeedEngineParams, StreamModel<FeedItem>, FeedRequestParams> {

    override fun intercept(
      key: FeedEngineParams,
      model: StreamModel<FeedItem>?,
      context: FeedRequestParams
    ): StreamModel<FeedItem>? {
      // remove consumes the flag so it does not stay in the extras; the ad board is updated only
      // when the flag is explicitly false, not when it is absent or of another type.
      val isFromLocal = context.extras.remove("from_local") as? Boolean
      val productAdTypeLabel = AdFeedProcessor
        .getCategoryLabel(key.coreParam.feedType, key.coreParam.category)
      val adSceneName = AdServiceLocator
        .getAdManager(BaseApplication.getInstance())
        .getValue(productAdTypeLabel)

      if (isFromLocal == false && adSceneName.isNotEmpty()) {
        // In the immersive scene, ad items are marked for refresh synchronously, before the model
        // is returned.
        if (adSceneName == HelloTypeHolder.immersiveType) {
          model?.data?.mStreamItems?.toList()?.forEach { item ->
            (item as? BuzzFeedAdItem)?.needsRefresh = true
          }
        }

        // The ad board update runs on the common dispatcher without being awaited, over a snapshot
        // of the items made by toList.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
          val adBoards = model?.data?.mStreamItems?.toList()?.asSequence()?.filterNotNull()
            ?.mapNotNull { item -> item as? BuzzFeedAdItem }
            ?.mapNotNull { item -> item.adModel }
            ?.mapNotNull { adModel -> adModel.bytedanceAd }
            ?.toList()

          AdServiceLocator
            .getAdDelegate(BaseApplication.getInstance())
            .updateAdBoard(adSceneName, adBoards)
        }
      }

      return model
    }

  }

  companion object {
    private val TAG = BuzzStreamDataEngine::class.java.simpleName
  }
}
