/*
 * Turns a fetched feed result into listener callbacks and a stat event, and merges a new page of
 * feed items with the items already held. prepareStreamModel fills in or rebuilds the model's item
 * list through mergePreviousItems. handleFeedResponse picks success, permission or failure
 * handling, wraps the items with buildFeedResult and schedules reportFeedResult on a background
 * task. reportFeedResult sends the refresh event and then calls handleProtobufFallbackError, which
 * marks a category in RemoteStreamFetcher after a protobuf decode failure; reportFeedResult reads
 * that mark to tag later requests with fallback_from. The JSON helpers return null instead of
 * failing when a key holds another element type.
 */
package com.ss.android.buzz.feed.streamprovider.utils

import android.widget.Toast
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.schema.SchemaFacade
import com.ss.android.article.pagenewark.ArticleApplication
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.FeedCacheKeys
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.extensions.getBottomHotTime
import com.ss.android.buzz.extensions.getTopHotTime
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.card.albumfeed.model.BuzzProfileAlbumItem
import com.ss.android.buzz.feed.dagger.CoreEngineParam
import com.ss.android.buzz.feed.dagger.FeedListener
import com.ss.android.buzz.feed.data.AggregatedCardData
import com.ss.android.buzz.feed.data.ExtendDataModel
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.data.TopicRecommendModel
import com.ss.android.buzz.feed.streamprovider.engine.FeedRequestParams
import com.ss.android.buzz.feed.streamprovider.remote.RemoteStreamFetcher
import com.ss.android.buzz.feed.streamprovider.model.StreamModel
import com.ss.android.buzz.feed.streamprovider.model.StreamResponse
import com.ss.android.dataprovider.DataResult
import com.ss.android.dataprovider.fetcher.FetcherDecodeException
import com.ss.android.dataprovider.transform.DataTransformException
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.TaskRunnable
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.ExceptionReporter

/** The feed response's handling: parsing helpers, paging merge, results and their reports. */
object FeedResponseUtils {
    /**
     * Delivers one fetch result to receiver. Success, unless the permission status is 403, and
     * every failure go to onFeedLoaded; a 403 goes to onStatusChanged instead. In every case the
     * stat report is then queued on a background task.
     */
    fun handleFeedResponse(
        dataResult: DataResult<StreamModel<FeedItem>>,
        queryContext: FeedRequestParams,
        model2: AggregatedCardData?,
        receiver: FeedListener,
        refreshOrLoadMore: Boolean,
        coreParam: CoreEngineParam,
        count: Int,
        fromPreload: Boolean,
        retryCount: Int
    ) {
        with(dataResult) {
            val isSuccess = DataResult.Status.SUCCESS == status;
            // True when the request's collect data has any fallback_on_strategy entry; passed on
            // as fallbackOnStrategy.
            val containsKey = queryContext.collectData["fallback_on_strategy"] != null;
            val streamModel = result;
            val response = streamModel?.data;
            // A missing response yields an empty list, so failures still deliver a list to the
            // listener.
            val items: MutableList<FeedItem> = response?.mStreamItems ?: arrayListOf();
            val schemaResult = SchemaFacade.getSchemaResult();
            val sessionImprId = response?.mSessionImprId;
            // The session impression id is stored on coreParam as an extra query parameter, so
            // later queries built from it carry the id.
            if (sessionImprId != null) {
                coreParam.setQueryExtraParam("session_impr_id", sessionImprId.toString());
            }
            val mHasMore = response?.mHasMore ?: false;
            // Example: a refresh fetched from the network with mHasMore false still reports true,
            // while a result from the local cache relies on mHasMore alone.
            val hasMore = mHasMore || (refreshOrLoadMore && !fromLocal);
            if (isSuccess) {
                // Runs only while a schema result exists and SchemaFacade is not yet ready; it
                // reports success and then enables the facade.
                if (SchemaFacade.getSchemaResult() != null && !SchemaFacade.isReady()) {
                    SchemaFacade.reportRefreshSuccess(BaseApplication.getInstance(), schemaResult);
                    SchemaFacade.setEnabled(true);
                }
                val message = streamModel?.message ?: "";
                val permissionStatus = streamModel?.permissionStatus;
                // A 403 permission status bypasses onFeedLoaded, and the items are not delivered.
                if (permissionStatus == null || permissionStatus != 403) {
                    receiver.onFeedLoaded(
                        buildFeedResult(
                            items,
                            refreshOrLoadMore,
                            hasMore,
                            isSuccess,
                            message,
                            fromLocal,
                            null,
                            containsKey,
                            retryCount
                        )
                    );
                } else {
                    receiver.onStatusChanged(permissionStatus);
                }
            } else {
                // Failure counterpart of the schema report above; the facade is not enabled here.
                if (schemaResult != null && !SchemaFacade.isReady()) {
                    SchemaFacade.reportRefreshFailure(BaseApplication.getInstance(), schemaResult);
                }
                val exception = this.exception;
                // On failure the message is null and the exception message goes in as errorMsg,
                // which buildFeedResult stores as the tag.
                receiver.onFeedLoaded(
                    buildFeedResult(
                        items,
                        refreshOrLoadMore,
                        hasMore,
                        isSuccess,
                        null,
                        fromLocal,
                        exception?.message,
                        containsKey,
                        retryCount
                    )
                );
            }
            // The refresh type comes from model2's items, not the new page, and items.size becomes
            // the client result count.
            TaskRunnable.executeTask(Runnable {
                val refreshType = getRefreshType(model2?.cardDataModels, refreshOrLoadMore);
                reportFeedResult(dataResult, queryContext, coreParam, refreshType, count, items.size, fromPreload);
            });
        }
    }

    // Records a protobuf decode failure for the category so later requests fall back; rethrows in test mode.
    fun handleProtobufFallbackError(
        category: String,
        option: FeedRequestParams,
        isSuccess: Boolean,
        exception: Exception?
    ) {
        // Requests without a content_type entry are never marked.
        val contentType = option.collectData["content_type"] ?: return;
        if (contentType == "protobuf" && !isSuccess) {
            val cause = exception?.cause;
            // Checks both the exception and its direct cause, so a decode error wrapped one level
            // deep also marks the category.
            if (isDecodeError(exception) || isDecodeError(cause)) {
                RemoteStreamFetcher.markCategory(category);
                // In test mode the exception is rethrown after marking, so it escapes from the
                // caller.
                if (AppConfig.isTestMode && exception != null) {
                    throw exception;
                }
            }
        }
    }

    /**
     * Only these two exception types count; null gives false.
     */
    fun isDecodeError(th: Throwable?): Boolean {
        return th is FetcherDecodeException || th is DataTransformException;
    }

    /**
     * Returns null when the key is missing or holds a non-array element, where Gson's asJsonArray
     * would throw; the two helpers below do the same for primitives and objects.
     */
    fun getAsJsonArraySafe(json: JsonObject, key: String): JsonArray? {
        val element = json.get(key);
        return (if (!(element is JsonArray)) null else element)?.asJsonArray;
    }

    fun getAsJsonPrimitiveSafe(json: JsonObject, key: String): JsonPrimitive? {
        val element = json.get(key);
        return (if (!(element is JsonPrimitive)) null else element)?.asJsonPrimitive;
    }

    fun getAsJsonObjectSafe(json: JsonObject, key: String): JsonObject? {
        val element = json.get(key);
        return (if (!(element is JsonObject)) null else element)?.asJsonObject;
    }

    /**
     * Example: a refresh whose list has a top hot time above zero gives "refresh"; a null list, or
     * a time of zero, gives "open"; any non-refresh call gives "load_more".
     */
    fun getRefreshType(dataList: List<FeedItem>?, isRefresh: Boolean): String {
        val topHotTime = if (dataList != null) dataList.getTopHotTime() else 0L;
        return if (isRefresh) if (topHotTime > 0) "refresh" else "open" else "load_more";
    }

    /**
     * Example: a refresh with openFirstQueryCache set gives strategy_default_3 if
     * firstQueryJustFromLocal, else strategy_default_0; any other call gives strategy_default_4
     * when prefetching and strategy_default_1 otherwise.
     */
    fun getQueryStrategy(
        param: CoreEngineParam,
        isRefresh: Boolean,
        isPrefetch: Boolean
    ): String = with(param) {
        when (openFirstQueryCache && isRefresh) {
            true -> if (firstQueryJustFromLocal) {
                "strategy_default_3"
            } else {
                "strategy_default_0"
            }
            false -> if (isPrefetch) "strategy_default_4" else "strategy_default_1"
        };
    }

    /**
     * Builds the item list to deliver. A null model is rebuilt from data, or null is returned when
     * data is also null. A model without a response gets data's items with hasMore false.
     * Otherwise the new page replaces or merges with data's items, and deleted items are removed.
     */
    fun prepareStreamModel(
        streamModel: StreamModel<FeedItem>?,
        data: AggregatedCardData?,
        coreParam: CoreEngineParam,
        isRefresh: Boolean,
        forceRefresh: Boolean
    ): StreamModel<FeedItem>? {
        val streamResponse = streamModel?.data;
        if (streamModel == null) {
            val tag = data?.extendDataModel?.tag ?: "";
            val label = data?.extendDataModel?.label ?: "";
            val emptyResponse = StreamResponse<FeedItem>();
            emptyResponse.mHasMore = false;
            emptyResponse.mStreamItems = data?.cardDataModels;
            // The rebuilt model carries data's label, and its tag becomes the error message.
            return if (data != null) StreamModel(label, emptyResponse, errorMessage = tag) else null;
        }
        if (streamResponse == null) {
            val emptyResponse = StreamResponse<FeedItem>();
            emptyResponse.mHasMore = false;
            emptyResponse.mStreamItems = data?.cardDataModels;
            streamModel.data = emptyResponse;
            return streamModel;
        }
        val hasMore = streamResponse.mHasMore ?: false;
        var items: MutableList<FeedItem> = streamResponse.mStreamItems ?: arrayListOf();
        // Ad items are processed before any merge, so the merge sees the processed page.
        AdFeedProcessor.processAdItems(items, forceRefresh);
        var previousItems: MutableList<FeedItem> = data?.cardDataModels ?: arrayListOf();
        if (items.size > 0) {
            var replacedItems: MutableList<FeedItem> = arrayListOf();
            var shouldMerge = false;
            if (isRefresh) {
                // Remember the newest hot time of this feed under its cache key.
                try {
                    // The top hot time of the new page is saved under this feed's cache key. The
                    // map is assigned back through value so the config sees the change, and a
                    // failure is only reported, so the refresh goes on.
                    val key = FeedCacheKeys.buildCacheKey(
                        coreParam.feedType.toString(),
                        coreParam.category,
                        coreParam.categoryParameter,
                        coreParam.categoryConfigMark
                    );
                    val value = items.getTopHotTime().toString();
                    val topTimes = BuzzModelConfig.feedTopTimes.value;
                    topTimes[key] = value;
                    BuzzModelConfig.feedTopTimes.value = topTimes;
                } catch (e: Exception) {
                    ExceptionReporter.report(e);
                }
                // Example: a refresh with hasMore false and neither forcePullCleanHistory nor
                // forceRefresh merges into the old list; with any of the three true, the new page
                // replaces it.
                if (hasMore || coreParam.forcePullCleanHistory || forceRefresh) {
                    replacedItems = items;
                } else {
                    shouldMerge = true;
                }
            } else {
                shouldMerge = true;
            }
            if (!shouldMerge) {
                items = replacedItems;
            } else {
                // previousItems may be data's own cardDataModels list, which mergePreviousItems
                // changes in place.
                previousItems = mergePreviousItems(items, previousItems, isRefresh);
                items = previousItems;
            }
        } else if (!isRefresh || !coreParam.forcePullCleanHistory) {
            items = previousItems;
        }
        // Deleted items are removed in place from whichever list items now holds.
        val iterator = items.listIterator();
        while (iterator.hasNext()) {
            if (iterator.next().delete) {
                iterator.remove();
            }
        }
        streamResponse.mStreamItems = items;
        streamModel.data = streamResponse;
        return streamModel;
    }

    fun reportFeedResult(
        dataResult: DataResult<StreamModel<FeedItem>>,
        option: FeedRequestParams,
        coreParam: CoreEngineParam,
        refreshType: String,
        count: Int,
        clientResultCount: Int,
        fromPreload: Boolean
    ) {
        val isSuccess = dataResult.status == DataResult.Status.SUCCESS;
        val exception = dataResult.exception;
        val message = exception?.message;
        // Failures whose message contains "Network Unavailable" (case-sensitive) send no event and
        // skip the protobuf check; test mode only prints the trace and shows a toast.
        if (!isSuccess && message != null && message.contains("Network Unavailable", false)) {
            if (AppConfig.isTestMode) {
                dataResult.exception?.printStackTrace();
                ToastUtils.showText("NoNetRefresh|CheckLog|OnlyShowInLocalTest", Toast.LENGTH_SHORT);
            }
            return;
        }
        val contentType = option.collectData["content_type"];
        // A marked category now fetched with a non-protobuf content type is tagged fallback_from,
        // which is written into collectData before collectData is merged into the event.
        if (contentType != null
            && RemoteStreamFetcher.isCategoryMarked(coreParam.category)
            && contentType != "protobuf"
        ) {
            option.collectData["fallback_from"] = "protobuf";
        }
        val latencyInfo = dataResult.result?.data?.mLatencyInfo;
        val fromLocal = dataResult.fromLocal;
        val collectData = option.collectData;
        val event = BuzzStatEvents.RefreshResultEvent();
        // Empty on success; otherwise the exception's toString.
        event.failureType = exception?.toString() ?: "";
        event.isFromLocal = if (fromLocal) 1 else 0;
        event.param = coreParam.toString();
        event.count = count;
        event.refreshCategory = refreshType;
        event.clientResultCount = clientResultCount;
        event.result = if (isSuccess) "success" else "fail";
        event.fromPreload = if (fromPreload) 1 else 0;
        event.listType = coreParam.feedType;
        event.combineMapV3(collectData);
        // Latency info is merged into the event only when the response carried it.
        if (latencyInfo != null) {
            event.combineJsonObjectV3(latencyInfo.toString());
        }
        EventReporter.report(ArticleApplication.getInstance(), event);
        // Runs after the event is sent, so a test-mode rethrow here cannot stop the report.
        handleProtobufFallbackError(coreParam.category, option, isSuccess, exception);
    }

    /**
     * Wraps items for the listener. refreshType is the refresh flag, pageSize is the item count,
     * tag carries the error message, initialized marks success and extra is cleared.
     */
    fun buildFeedResult(
        items: MutableList<FeedItem>,
        refreshType: Boolean,
        hasMore: Boolean,
        isSuccess: Boolean,
        message: String?,
        fromLocal: Boolean,
        errorMsg: String?,
        fallbackOnStrategy: Boolean,
        retryCount: Int
    ): AggregatedCardData {
        val bottomHotTime = items.getBottomHotTime();
        val topHotTime = items.getTopHotTime();
        val extendDataModel = ExtendDataModel(
            message, hasMore, fromLocal, refreshType, topHotTime, bottomHotTime);
        extendDataModel.pageSize = items.size;
        extendDataModel.tag = errorMsg;
        extendDataModel.fallbackOnStrategy = fallbackOnStrategy;
        val aggregatedCardData = AggregatedCardData(items, extendDataModel = extendDataModel);
        aggregatedCardData.extendDataModel.initialized = isSuccess;
        aggregatedCardData.extra = null;
        aggregatedCardData.extendDataModel.retryCount = retryCount;
        return aggregatedCardData;
    }

    // Drops previous items that reappear in the new page (albums matched by album id), then adds the new page.
    fun mergePreviousItems(
        currentItems: List<FeedItem>?,
        previousItems: MutableList<FeedItem>,
        isRefresh: Boolean
    ): MutableList<FeedItem> {
        // A null or empty page returns previousItems unchanged.
        if (!(currentItems == null || currentItems.isEmpty())) {
            val itemsById = HashMap<Long, FeedItem>();
            val albumsById = HashMap<String, BuzzProfileAlbumItem>();
            val iterator = previousItems.iterator();
            while (iterator.hasNext()) {
                val item = iterator.next();
                // With duplicate ids in previousItems the last one wins, so only that one can be
                // removed below.
                itemsById[item.id] = item;
                if (item is BuzzProfileAlbumItem) {
                    albumsById[item.albumId] = item;
                }
            }
            val currentIterator = currentItems.iterator();
            while (currentIterator.hasNext()) {
                val next = currentIterator.next();
                // Ads in the new page never remove previous items, but they are still added below.
                if (next !is BuzzFeedAdItem) {
                    if (next is TopicRecommendModel) {
                        // Topic cards get their colors assigned while being matched.
                        TopicColorAssigner.assignTopicColors(next.cardList);
                    }
                    // Albums are matched by album id first, then by item id.
                    val previous = (if (next is BuzzProfileAlbumItem) albumsById[next.albumId] else null)
                        ?: itemsById[next.id];
                    if (previous != null) {
                        previousItems.remove(previous);
                    }
                }
            }
            // Example: previous [A,B,C] and page [B,D] gives [B,D,A,C] on refresh and [A,C,B,D] on
            // load more.
            if (isRefresh) {
                previousItems.addAll(0, currentItems);
            } else {
                previousItems.addAll(currentItems);
            }
        }
        return previousItems;
    }
}
