/*
 * Builds one DataProvider from a remote fetcher, a local fetcher, a JSON-to-StreamModel
 * transformer and an image-preloading interceptor, and runs every feed request through it.
 * refreshFeed and loadFeed build a key and a request context, request asynchronously, reshape the
 * result with prepareStreamModel, then switch to the fast main dispatcher and hand it to
 * FeedResponseUtils.handleFeedResponse through handleCachedResult. The same engine serves profile
 * album pages: loadProfileGallery answers from userModels when the cursor allows, otherwise it
 * drives refreshFeed with a listener that adapts results to AlbumDataCallback. bindFragment should
 * run before requests so resolveDispatcher and the interceptor can use the bound context and
 * fragment; queryCount is shared by every request.
 */
package com.ss.android.buzz.feed.streamprovider.engine

import androidx.fragment.app.Fragment
import com.bytedance.i18n.common.dataprovider.library.DataProviderFactory
import com.google.gson.JsonObject
import com.ss.android.application.app.image.load
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.FeedCacheKeys
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.extensions.getBottomHotTime
import com.ss.android.buzz.extensions.getTopHotTime
import com.ss.android.buzz.feed.card.albumfeed.model.BuzzProfileAlbumItem
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedEngine
import com.ss.android.buzz.feed.dagger.FeedDependencies
import com.ss.android.buzz.feed.dagger.FeedListener
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.framework.IdGenerator
import com.ss.android.buzz.feed.streamprovider.local.LocalStreamFetcher
import com.ss.android.buzz.feed.streamprovider.remote.RemoteStreamFetcher
import com.ss.android.buzz.feed.streamprovider.model.StreamModel
import com.ss.android.buzz.feed.streamprovider.model.StreamResponse
import com.ss.android.buzz.feed.streamprovider.utils.FeedResponseUtils
import com.ss.android.buzz.parser.BuzzCardParseAction
import com.ss.android.buzz.photoviewer.data.AlbumDataCallback
import com.ss.android.buzz.photoviewer.data.AlbumDataFetcher
import com.ss.android.buzz.photoviewer.data.AlbumDataFetcherName
import com.ss.android.buzz.photoviewer.data.AlbumMediaItem
import com.ss.android.dataprovider.DataResult
import com.ss.android.dataprovider.interceptor.DataInterceptor
import com.ss.android.dataprovider.provider.DataProvider
import com.ss.android.dataprovider.transform.DataTransformer
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.network.ServerRespException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedStreamEngine : FeedEngine, AlbumDataFetcher {

    /**
     * Built once in init and shared by every request, so the transformer and interceptor instances
     * below serve all calls.
     */
    private val streamProvider: DataProvider<FeedEngineParams, Any, StreamModel<FeedItem>, FeedRequestParams>
    /**
     * Set by bindFragment; the interceptor reads it to decide which image loader scope to use.
     */
    private var fragment: Fragment? = null
    /**
     * Used by resolveDispatcher only while it is active; otherwise requests fall back to the fast
     * main context.
     */
    var coroutineContext: CoroutineContext? = null
    /**
     * Counts refreshFeed and loadFeed calls on this instance; only the call that raises it to 1 is
     * treated as the first load.
     */
    private var queryCount = 0
    /**
     * Per user id, the distinct hash codes of fragments bound with that id; a null fragment is
     * recorded as 0.
     */
    val fragmentHashesByUser = mutableMapOf<String, MutableList<Int>>()
    /**
     * Per user id model that loadProfileGallery answers from without a network call.
     */
    val userModels = mutableMapOf<String, AggregatedCardData>()

    /**
     * Declared above the init block because Kotlin runs initializers in textual order; moved below
     * it, the builder would receive a null transformer.
     */
    private var streamTransformer: StreamTransformer = StreamTransformer()

    private var streamInterceptor = StreamInterceptor()

    companion object {
        // Records the total item count and request duration in the context extras, then delegates.
        // Example: start 1000 and end 1250 give duration 250; a null result or data gives count 0.
        fun handleCachedResult(
            engine: FeedStreamEngine,
            queryContext: FeedRequestParams,
            result: DataResult<StreamModel<FeedItem>>,
            curModel: AggregatedCardData?,
            receiver: FeedListener,
            param: CoreEngineParam,
            globalQueryCount: Int,
            startTime: Long,
            endTime: Long,
            isPull: Boolean,
            fromCache: Boolean
        ) {
            // A null result passes through as null, but a non-null value of another type would
            // throw ClassCastException here.
            val model = result.result as StreamModel<*>?
            val response = model?.data as StreamResponse<*>?
            val dataResultCount = response?.mTotalNumber ?: 0
            queryContext.extras["data_result_count"] = dataResultCount
            queryContext.extras["duration"] = endTime - startTime
            FeedResponseUtils.handleFeedResponse(result, queryContext, curModel, receiver, isPull, param, globalQueryCount, false, dataResultCount)
        }
    }

    override fun getFeedType(): Int = queryCount

    init {
        // Generic arguments are key, raw source, transformed model and request context, matching
        // the transformer and interceptor types.
        val builder = DataProviderFactory.instance.createProvider<FeedEngineParams, Any, StreamModel<FeedItem>, FeedRequestParams>()
        builder.networkFetcher = RemoteStreamFetcher()
        builder.localFetcher = LocalStreamFetcher()
        builder.dataTransformer = streamTransformer
        // The provider's own work runs on the immediate dispatcher; the caller's dispatcher is
        // passed per request.
        builder.threadPool = ThreadPools.immediateDispatcher
        builder.interceptors = listOf(streamInterceptor)
        streamProvider = builder.build()
    }

    override fun bindFragment(
        coroutineContext: CoroutineContext,
        fragment: Fragment?,
        config: FeedDependencies?,
        extraParams: Map<String, *>?
    ) {
        // Context and fragment are stored before the user id check, so they update even when no
        // user id is given.
        this.coroutineContext = coroutineContext
        this.fragment = fragment
        // Without a String user id nothing is recorded.
        val userId = extraParams?.get("user_id") as? String ?: return
        // Example: binding fragment A then B for user "42" yields [hashA, hashB]; binding A again
        // adds nothing.
        val fragmentHashCode = fragment?.hashCode() ?: 0
        val fragmentHashCodes = fragmentHashesByUser[userId]
        if (fragmentHashCodes != null) {
            if (fragmentHashCode !in fragmentHashCodes) {
                // the fragmentHashCodes returned must be mutable
                (fragmentHashCodes as? MutableList)?.add(fragmentHashCode)
            }
            return
        }
        fragmentHashesByUser[userId] = mutableListOf<Int>().apply { add(fragmentHashCode) }
    }

    override fun getFetcherName(): String {
        return AlbumDataFetcherName.FETCHER_PROFILE_GALLERY.name
    }

    /**
     * Returns without calling the callback when user_id is missing; a missing or unparsable
     * behot_time becomes 0, meaning the newest page.
     */
    override fun loadProfileGallery(request: Map<String, String>, callback: AlbumDataCallback) {
        val userId = request["user_id"]
        val curBehotTime = request["behot_time"]?.toLongOrNull() ?: 0L
        if (userId == null) {
            return
        }
        val userModel = userModels[userId]
        if (userModel != null) {
            // Example: bottom hot time 500 and cursor 800 answer from cache with items older than
            // 800; cursor 300 triggers a fetch that passes the cached model so the key uses its
            // bottom hot time.
            val bottomHotTime = userModel.cardDataModels.getBottomHotTime()
            // The cached model answers only when there is no cursor or the cursor is above its
            // bottom hot time. Otherwise a new fetch is made.
            if (curBehotTime == 0L || curBehotTime > bottomHotTime) {
                callback.onSuccess(buildAlbumItems(curBehotTime, userModel), userModel.extendDataModel.hasMore)
                return
            }
            fetchProfileGallery(userId, curBehotTime, userModel, callback)
        } else {
            fetchProfileGallery(userId, curBehotTime, null, callback)
        }
    }

    private fun fetchProfileGallery(
        userId: String,
        curBehotTime: Long,
        model: AggregatedCardData?,
        callback: AlbumDataCallback?
    ) {
        // Goes through refreshFeed, so it increments queryCount and the key uses the given model's
        // bottom hot time when a model exists.
        refreshFeed(
            CoreEngineParam(4, "556", userId),
            model,
            object : FeedListener {
                private var loadingChanged = false
                override fun onLoadingChanged(isLoading: Boolean) {
                    loadingChanged = true
                }

                // Any status change is reported to the album callback as error code 0.
                override fun onStatusChanged(status: Int) {
                    callback?.onError(0)
                }

                // Items are filtered by the cursor the caller originally asked with, not by the
                // new page's bounds.
                override fun onFeedLoaded(dataModel: AggregatedCardData) {
                    callback?.onSuccess(
                        buildAlbumItems(curBehotTime, dataModel),
                        dataModel.extendDataModel.hasMore
                    )
                }
            }
        )
    }

    /**
     * Keeps only BuzzProfileAlbumItem entries; cursor 0 keeps all, otherwise only strictly older
     * items. Example: hot times 900, 700, 500 with cursor 700 leave only 500. Items whose
     * toPhotoViewerItem is null are dropped.
     */
    fun buildAlbumItems(curBehotTime: Long, dataModel: AggregatedCardData): List<AlbumMediaItem> {
        return dataModel.cardDataModels.filterIsInstance(BuzzProfileAlbumItem::class.java)
            .filter {
                curBehotTime == 0L || it.hotTime < curBehotTime
            }.mapNotNull { it.toPhotoViewerItem() }
    }

    /**
     * Requests with isPull false and canPersist false, so the key carries the model's bottom hot
     * time and the result is not persisted.
     */
    override fun refreshFeed(coreParam: CoreEngineParam, model: AggregatedCardData?, receiver: FeedListener) {
        // Incremented before the context is built so the very first call sees 1 and gets the
        // first-load strategy.
        queryCount++
        val time = System.currentTimeMillis()
        val context = createQueryContext(coreParam, false, queryCount == 1)
        // A process-wide id from IdGenerator, passed on as globalQueryCount.
        val messageId = IdGenerator.nextId.getAndIncrement()
        val key = createQueryKey(coreParam, false, model)
        streamProvider.requestAsync(key, context, resolveDispatcher()) {
            val data = it.result
            // The result is replaced in place before the thread switch, so the listener only sees
            // the prepared model.
            it.result = FeedResponseUtils.prepareStreamModel(data, model, coreParam, false, false)
            // Listener callbacks are delivered on the main dispatcher.
            withContext(ThreadPools.fastMainDispatcher) {
                FeedStreamEngine.handleCachedResult(this@FeedStreamEngine, context, it, model, receiver, coreParam, messageId, time, System.currentTimeMillis(), false, false)
            }
        }
    }

    /**
     * Same flow as refreshFeed but with isPull true, so the key carries the top hot time and
     * persistence follows coreParam.openPersist.
     */
    override fun loadFeed(coreParam: CoreEngineParam, model: AggregatedCardData?, receiver: FeedListener) {
        queryCount++
        val time = System.currentTimeMillis()
        val context = createQueryContext(coreParam, true, queryCount == 1)
        val messageId = IdGenerator.nextId.getAndIncrement()
        val key = createQueryKey(coreParam, true, model)
        streamProvider.requestAsync(key, context, resolveDispatcher()) {
            val data = it.result
            it.result = FeedResponseUtils.prepareStreamModel(data, model, coreParam, true, false)
            withContext(ThreadPools.fastMainDispatcher) {
                FeedStreamEngine.handleCachedResult(this@FeedStreamEngine, context, it, model, receiver, coreParam, messageId, time, System.currentTimeMillis(), true, false)
            }
        }
    }

    /**
     * Persistence needs both the caller's permission and coreParam.openPersist; prefetch is on
     * only for non-stream APIs. The extras map starts with just the category, and
     * handleCachedResult later adds count and duration to the same map.
     */
    fun createQueryContext(coreParam: CoreEngineParam, canPersist: Boolean, isFirstLoad: Boolean): FeedRequestParams {
        val strategy = FeedResponseUtils.getQueryStrategy(coreParam, isFirstLoad, false)
        val needPersist = coreParam.openPersist && canPersist
        val needPreFetch = !coreParam.isStreamApi
        return FeedRequestParams(needPreFetch, mutableMapOf(), needPersist, strategy).also {
            it.extras["category"] = coreParam.category
        }
    }

    /**
     * With a model, a pull may set the top hot time (only with useTimeStampHotLaunch) and a
     * non-pull sets the bottom hot time; without a model, the cached top time is used only with
     * useTimeStampColdLaunch. Example: no model, flag on, no cached entry gives both times 0.
     */
    fun createQueryKey(coreParam: CoreEngineParam, isPull: Boolean, model: AggregatedCardData?): FeedEngineParams {
        var topBehotTime = 0L
        var bottomBehotTime = 0L
        if (model != null) {
            if (isPull) {
                if (coreParam.useTimeStampHotLaunch) {
                    topBehotTime = model.cardDataModels.getTopHotTime()
                }
            } else {
                bottomBehotTime = model.cardDataModels.getBottomHotTime()
            }
        } else if (coreParam.useTimeStampColdLaunch) {
            try {
                // A missing entry or a failed toLong is caught below, leaving the top time at 0.
                topBehotTime = BuzzModelConfig.feedTopTimes.value[FeedCacheKeys.buildCacheKeyFromParam(coreParam)]?.toLong()
                    ?: throw RuntimeException("BuzzSPModel.feedTopTimes.value get feedKay empty")
            } catch (e: Exception) {
                // no usable cached top time, keep 0
            }
        }

        // Only the language part of the app locale goes into the key.
        val locale = AppLocaleManager.getInstance().locale.language
        return FeedEngineParams(coreParam, locale, topBehotTime, bottomBehotTime)
    }

    override fun release() {
    }

    private fun resolveDispatcher(): CoroutineContext {
        // CoroutineContext.isActive is true when the context has no Job or its Job is active, so a
        // cancelled scope falls back to fastMainContext.
        return if (coroutineContext != null && coroutineContext?.isActive == true) {
            coroutineContext as CoroutineContext
        } else {
            ThreadPools.fastMainContext
        }
    }

    /**
     * Throws for non-JsonObject sources; missing fields default to "unknown", 0 or false, and
     * non-object entries or unparsable cards in items are skipped.
     */
    class StreamTransformer : DataTransformer<FeedEngineParams, Any, StreamModel<FeedItem>, FeedRequestParams> {
        override fun transform(key: FeedEngineParams, source: Any, context: FeedRequestParams): StreamModel<FeedItem> {
            if (source !is JsonObject) {
                throw RuntimeException("TransformToAlbumModel Error!")
            }
            val dataObj = FeedResponseUtils.getAsJsonObjectSafe(source, "data")
            val message = FeedResponseUtils.getAsJsonPrimitiveSafe(source, "message")?.asString ?: "unknown"
            val errorMessage = FeedResponseUtils.getAsJsonPrimitiveSafe(source, "error_message")?.asString ?: "unknown"
            val permissionStatus = FeedResponseUtils.getAsJsonPrimitiveSafe(source, "permission_status")?.asInt ?: 0
            val itemsArray = dataObj?.let { FeedResponseUtils.getAsJsonArraySafe(it, "items") }
            val hasMore = dataObj?.let { FeedResponseUtils.getAsJsonPrimitiveSafe(it, "has_more") }?.asBoolean ?: false
            val latencyInfo = dataObj?.let { FeedResponseUtils.getAsJsonObjectSafe(it, "latency_info") }
            val totalNumber = dataObj?.let { FeedResponseUtils.getAsJsonPrimitiveSafe(it, "total_number") }?.asInt ?: 0
            val buzzItems = mutableListOf<FeedItem>()
            val sessionImprId = dataObj?.get("session_impr_id")?.asLong ?: 0L
            itemsArray?.filterIsInstance<JsonObject>()?.forEach { item ->
                val parseResult = BuzzCardParseAction.parseCardList(item)
                if (parseResult != null) {
                    buzzItems.addAll(parseResult)
                }
            }
            val streamResponse = StreamResponse<FeedItem>().also {
                it.mStreamItems = buzzItems
                it.mHasMore = hasMore
                it.mSessionImprId = sessionImprId
                it.mLatencyInfo = latencyInfo
                it.mTotalNumber = totalNumber
            }
            val streamModel = StreamModel(message, streamResponse, null, errorMessage, permissionStatus)
            // A non-success model is raised as ServerRespException before the refresh event is
            // sent, so the event counts only successful responses.
            if (!streamModel.isSuccess()) {
                throw ServerRespException(streamModel.errorCode, errorMessage, source)
            }
            sendEvent(BuzzStatEvents.HomepageRefreshResultEvent(streamModel.data?.mStreamItems?.size ?: 0))
            return streamModel
        }
    }

    /**
     * Inner so it can read the outer fragment. Returns data unchanged at once; preloading runs in
     * GlobalScope and is not awaited or cancelled with the fragment.
     */
    inner class StreamInterceptor : DataInterceptor<FeedEngineParams, StreamModel<FeedItem>?, FeedRequestParams> {
        override fun intercept(key: FeedEngineParams, data: StreamModel<FeedItem>?, context: FeedRequestParams): StreamModel<FeedItem>? {
            // preload album cover images in the background
            GlobalScope.launch(ThreadPools.commonDispatcher) {
                // toMutableList copies the items, so the background loop does not iterate the list
                // held by the returned model.
                data?.data?.mStreamItems
                    ?.toMutableList()
                    ?.asSequence()
                    ?.filterNotNull()
                    ?.mapNotNull { it as? BuzzProfileAlbumItem }
                    ?.forEach { item ->
                        if (fragment?.activity != null) {
                            // A fragment with an attached activity scopes the load to that
                            // fragment; otherwise the default loader is used.
                            fragment?.let { host ->
                                ImageLoaderServiceManager.getDefaultLoader().with(host).asDrawable().load(item.image, false)
                                    .setPriority(Priority.LOW)
                                    .setPlaceholderRes(0)
                                    .getConfig()
                            }
                        } else {
                            ImageLoaderServiceManager.getDefaultLoader().getDefault().asDrawable().load(item.image, false)
                                .setPriority(Priority.LOW)
                                .setPlaceholderRes(0)
                                .getConfig()
                        }
                    }
            }
            return data
        }
    }
}
