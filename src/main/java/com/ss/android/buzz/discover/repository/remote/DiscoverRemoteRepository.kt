/*
 * Fetches the discover page from the server in two ways. loadItems runs the GET on the api
 * dispatcher and posts the outcome into LiveData. fetchItems sends a fixed preload request on the
 * caller's thread and returns the model or null. Both build the same URL from apiConfig and parse
 * the JSON as BaseResp<DiscoverModel>. Both turn a 403 permission status or an unsuccessful
 * response into exceptions, and fill an RdDiscoverApi stat event with timings and a result,
 * sending it on success and on failure. When loadItems gets a non-empty result, preCache warms the
 * image cache with cover URLs on another dispatcher.
 */
package com.ss.android.buzz.discover.repository.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.model.DiscoverModel
import com.ss.android.buzz.discover.repository.exception.DataEmptyExcp
import com.ss.android.buzz.discover.repository.exception.HasMoreFailedExcp
import com.ss.android.buzz.discover.repository.exception.RefreshFailedExcp
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import com.ss.android.utils.networkenhance.response.ApiResponse
import com.ss.android.utils.networkenhance.response.ErrorResponse
import com.ss.android.utils.networkenhance.response.SuccessResponse
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * @Description 发现页的远端数据源
 */
class DiscoverRemoteRepository : DiscoverRemoteSource {

    /**
     * Host and apiVersion for both request URLs come from this config, which is read once when the
     * repository is created.
     */
    private val apiConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config

    private val networkClient: NetworkClient = NetworkClient.getDefault()

    override fun loadItems(
        impressionId: Long,
        offset: Int,
        row: Int,
        count: Int
    ): LiveData<ApiResponse<DiscoverModel>> {
        // The caller gets this LiveData back at once, still empty. The outcome arrives later
        // through postValue, because the request runs off the main thread.
        val result = MutableLiveData<ApiResponse<DiscoverModel>>()
        // Total time is measured from the call itself, so it includes any wait for a dispatcher
        // thread as well as network and parsing.
        val startTimeForTotal = System.currentTimeMillis()
        // Each call creates a new scope that is not tied to any lifecycle. The request keeps
        // running even if nobody observes the result anymore.
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            val url = "${apiConfig.host}/api/${apiConfig.apiVersion}/topic/discover_page"
            val toUrl = UrlBuilder(url).apply {
                addParam("offset", offset)
                addParam("count", count)
                addParam("session_impr_id", impressionId)
                addParam("category", 390)
                addParam("display_rows", row)
            }

            // Offset 0 counts as "refresh" and any other offset as "load_more". The catch block
            // uses the same rule to choose the exception type, so offset 20 gives "load_more" and,
            // on failure, HasMoreFailedExcp.
            val ac = BuzzStatEvents.RdDiscoverApi().apply {
                type = if (offset == 0) {
                    "refresh"
                } else {
                    "load_more"
                }
            }
            val netStartTime = System.currentTimeMillis()
            try {
                // This map is passed only on the sendGet path. With plain get it stays empty, so
                // the X-Tt-Logid lookup below yields null.
                val extraHeaders = HashMap<String, String>()
                val responseString =
                    if (networkClient is com.ss.android.network.NetworkClient) {
                        networkClient.sendGet(toUrl.build(), extraHeaders)
                    } else networkClient.get(toUrl.build())
                val netEndTime = System.currentTimeMillis()
                ac.networkTime = netEndTime - netStartTime
                // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson
                // can build the nested DiscoverModel and not a raw map.
                val type = object : TypeToken<BaseResp<DiscoverModel>>() {}.type
                val data: BaseResp<DiscoverModel> = GsonProvider.getGson().fromJson(responseString, type)
                when {
                    // The 403 check comes before isSuccess, so a forbidden response gets its own
                    // exception type. Both throws fall into the catch below and end as a failed
                    // response.
                    data.permissionStatus == 403 -> throw ForbiddenException(data.permissionStatus)
                    !data.isSuccess() -> throw ServerRespException(
                        data.errorCode,
                        resp = JsonParser().parse(
                            responseString
                        )
                    )
                    else -> {
                        //数据解析完成
                        val model = data.data!!
                        ac.parseTime = System.currentTimeMillis() - netEndTime

                        val dataList = model.data
                        // A null or empty list is posted as an ErrorResponse with DataEmptyExcp,
                        // not as a success, and is counted as "failed" in the stat event.
                        if (dataList.isNullOrEmpty()) {
                            EventReporter.report(
                                BuzzStatEvents.RdDiscoverApiEmpty(
                                    extraHeaders["X-Tt-Logid"],
                                    UserSessionManager.getInstance().userId.toString()
                                )
                            )
                            result.postValue(ErrorResponse(DataEmptyExcp(java.lang.Exception("data is empty!!!"))))
                            ac.result = "failed"
                        } else {
                            result.postValue(SuccessResponse(model))
                            ac.result = "success"
                            // preCache is called only after the success has been posted, and it
                            // loads on its own dispatcher, so image warming does not hold back the
                            // result.
                            preCache(model.data)
                        }
                        ac.totalTime = System.currentTimeMillis() - startTimeForTotal
                        sendEvent(ac)
                    }
                }
            } catch (e: Exception) {
                // Every exception ends here: network errors, parse errors, the two thrown above,
                // and the !! on missing data. Each is wrapped by offset, and the observer sees one
                // error type per kind of load.
                result.postValue(
                    if (offset == 0) {
                        //请求时，客户端出现异常
                        ErrorResponse(RefreshFailedExcp(e))
                    } else {
                        ErrorResponse(HasMoreFailedExcp(e))
                    }
                )
                ac.result = "failed"
                // Connectivity is checked only when a request fails, so the stats can tell offline
                // failures from server failures.
                ac.isNetworkEnable = if (NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
                    "network_available"
                } else {
                    "network_not_available"
                }
                ac.totalTime = System.currentTimeMillis() - startTimeForTotal
                ac.errMsg = e.message
                sendEvent(ac)
            }
        }
        return result
    }

    /**
     * 预加载封面图片
     * @param data List<CellBlock>
     */
    private fun preCache(data: List<CellBlock>?) {
        // Returns early when preloading is disabled or the list is null. An empty list still
        // launches a coroutine, which simply does nothing.
        if (!BuzzModelConfig.discoverPreloadConfig.isEnabled || data == null) return
        // The blocks are copied into a new list before the launch, so the loop works on its own
        // list and not on the model's list.
        val coverImages = CopyOnWriteArrayList<CellBlock>().apply {
            addAll(data)
        }
        // Runs on the common dispatcher rather than the api dispatcher, so image requests do not
        // occupy the threads used for discover calls.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            // Null blocks, null cellData and cells without a cover URL are skipped, and only the
            // first URL of each cover is used. For example, two blocks with three cells each, one
            // of them without a cover, start five loads.
            coverImages.asSequence()
                .filterNotNull()
                .map { it.cellData }
                .flatMap { it.orEmpty().asSequence() }
                .mapNotNull { cell ->
                    cell.cover?.urlList?.firstOrNull()?.url
                }.forEach { url ->
                    // A load with no view: the picture only goes to the cache.
                    ImageLoaderServiceManager.getDefaultLoader().getDefault().asDrawable().loadUrl(url)
                        .setPriority(Priority.LOW)
                        .setPlaceholderRes(0).intoWithCallback(null, null, null)
                }
        }
    }

    /**
     * 同步拉取发现页预加载数据，参数未使用
     * @return 失败时返回 null
     */
    override fun fetchItems(
        impressionId: Long,
        offset: Int,
        row: Int,
        count: Int
    ): DiscoverModel? {
        // Unlike loadItems, nothing here switches threads, so the caller's thread waits for the
        // whole network call.
        val startTimeForTotal = System.currentTimeMillis()
        val url = "${apiConfig.host}/api/${apiConfig.apiVersion}/topic/discover_page"
        val toUrl = UrlBuilder(url).apply {
            // Fixed values are sent regardless of the arguments: offset 0, count 50 and the
            // preload flag. For this reason the stat type below is always "refresh".
            addParam("offset", 0)
            addParam("count", 50)
            addParam("session_impr_id", 0L)
            addParam("category", 390)
            addParam("display_rows", 0)
            addParam("preload", 1)
        }
        val ac = BuzzStatEvents.RdDiscoverApi().apply {
            type = "refresh"
        }
        val netStartTime = System.currentTimeMillis()
        return try {
            val extraHeaders = HashMap<String, String>()
            val responseString =
                if (networkClient is com.ss.android.network.NetworkClient) {
                    networkClient.sendGet(toUrl.build(), extraHeaders)
                } else networkClient.get(toUrl.build())
            val netEndTime = System.currentTimeMillis()
            ac.networkTime = netEndTime - netStartTime
            val type = object : TypeToken<BaseResp<DiscoverModel>>() {}.type
            val data: BaseResp<DiscoverModel> = GsonProvider.getGson().fromJson(responseString, type)
            when {
                data.permissionStatus == 403 -> throw ForbiddenException(data.permissionStatus)
                !data.isSuccess() -> throw ServerRespException(
                    data.errorCode,
                    resp = JsonParser().parse(
                        responseString
                    )
                )
                else -> {
                    //数据解析完成
                    val model = data.data!!
                    ac.parseTime = System.currentTimeMillis() - netEndTime
                    // The preload flag is taken from the server's model, so the stats record what
                    // the server returned, not what was asked for.
                    ac.isPreload = model.isPreload
                    val dataList = model.data
                    // An empty or null list is still logged as "failed", but unlike loadItems the
                    // model is returned anyway. Callers must check its data themselves.
                    if (dataList.isNullOrEmpty()) {
                        EventReporter.report(
                            BuzzStatEvents.RdDiscoverApiEmpty(
                                extraHeaders["X-Tt-Logid"],
                                UserSessionManager.getInstance().userId.toString()
                            )
                        )
                        ac.result = "failed"
                    } else {
                        ac.result = "success"
                    }
                    ac.totalTime = System.currentTimeMillis() - startTimeForTotal
                    sendEvent(ac)
                    // The model is the value of the when expression, and therefore of the whole
                    // try.
                    model
                }
            }
        } catch (e: Exception) {
            ac.result = "failed"
            ac.isNetworkEnable = if (NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
                "network_available"
            } else {
                "network_not_available"
            }
            ac.totalTime = System.currentTimeMillis() - startTimeForTotal
            ac.errMsg = e.message
            sendEvent(ac)
            // Every failure becomes null for the caller, and the cause survives only in the stat
            // event's errMsg.
            null
        }
    }

}
