/*
 * Hands out recommended-user cards one at a time, each call delivering at most one item to the
 * callback. Calls are serialized by a mutex. A call first takes the head of the cached list stored
 * under pageSource. Only when that list is missing or empty does it fetch a new batch through the
 * nested source, store the batch under the first item's impressionId, and deliver that first item.
 * The cache keeps at most MAX_CACHE_SIZE lists and drops the oldest inserted one when it grows
 * past that.
 */
package com.ss.android.buzz.profile.userrecommend.manager

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.bean.nativeprofile.RecommendUserItemModel
import com.ss.android.buzz.userrecommend.RecommendUserDataSource
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

class UserRecommendManager : RecommendUserDataSource {


    private val supplementSource = SupplementCardSource()

    companion object {
        const val MAX_CACHE_SIZE = 10
    }

    /**
     * Guards recentCache so that a lookup, the removal of its head and any store happen as one
     * step, and two callers never receive the same item.
     */
    val mutex = Mutex()

    /**
     * Kept in insertion order: reads do not refresh an entry, so the list put in earliest is the
     * one dropped.
     */
    val recentCache = object : LinkedHashMap<String,MutableList<RecommendUserItemModel>>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MutableList<RecommendUserItemModel>>?): Boolean {
            // Checked after each put: with 11 lists stored this returns true and the eldest list
            // is evicted, leaving 10.
            return size > MAX_CACHE_SIZE
        }

    }

    /** RecommendUserDataSource's suspend function (written in Java): runs fetchRecommendUsers. */
    override fun loadRecommendUsers(
        pageSource: String,
        eventParams: EventParams,
        callback: RecommendUserDataSource.RecommendUserCallback<RecommendUserItemModel>,
        continuation: Continuation<in Unit>
    ): Any? {
        // The cast is needed because the interface declares Continuation<in Unit>. The call
        // returns the suspension marker if the body suspends, and the result otherwise.
        @Suppress("UNCHECKED_CAST")
        return suspend { fetchRecommendUsers(pageSource, eventParams, callback) }
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }


    suspend fun fetchRecommendUsers(
        pageSource: String,
        eventParams: EventParams,
        callback: RecommendUserDataSource.RecommendUserCallback<RecommendUserItemModel>
    ){
        // The lock is held across the network fetch, so a fetch blocks other callers until it
        // finishes.
        mutex.withLock{
            var recentList = recentCache[pageSource]
            if( recentList != null && recentList.isNotEmpty()){
                // Taking the item out of the list means each item is delivered once. For example,
                // with a batch of 5, the fetch delivers one and the next four calls are served
                // from the cache.
                callback.onItem(recentList.removeAt(0))
            }else{
                // A null or empty result leaves the cache unchanged and never invokes the
                // callback.
                var recList = supplementSource.fetchSupplementCards(eventParams)
                recList?.let {
                    if(it.isNotEmpty()){
                        recentCache[it[0].impressionId] = it
                        callback.onItem(it.removeAt(0))
                    }
                }
            }
        }
    }

    class SupplementCardSource(): BaseRecommendSource<RecommendUserItemModel>(){
        private val networkClient = NetworkClient.getDefault()
        private val configProvider = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
        suspend fun fetchSupplementCards(eventParamHelper:EventParams):MutableList<RecommendUserItemModel>?{
            // Both media_id and source_type are required; if either is missing, null is returned
            // and no request is sent.
            eventParamHelper.getString("media_id") ?: return null
            eventParamHelper.getString("source_type") ?: return null
            // The request runs on the API dispatcher, while the caller suspends in await below.
            val defferd = GlobalScope.async(ThreadPools.apiDispatcher) {
                val host = configProvider.host
                val apiVersion = configProvider.apiVersion

                val url = "$host/api/$apiVersion/follow_recommends/supplement_cards"
                val urlBuilder = UrlBuilder(url)
                urlBuilder.addParam("follow_user_id", eventParamHelper.getString("media_id"))
                urlBuilder.addParam("count", 5)
                urlBuilder.addParam("source_chnid", eventParamHelper.getString("source_chnid"))
                eventParamHelper.getString("source_type")?.let { urlBuilder.addParam("source_type", it) }
                eventParamHelper.getString("group_id")?.let { urlBuilder.addParam("group_id", it) }
                urlBuilder.addParam("media_id", eventParamHelper.getString("media_id"))
                urlBuilder.addParam("action", 0)

                try {
                    val response = networkClient.get(urlBuilder.build())

                    val followRecommendsResponse = GsonProvider.getGson().fromJson<BaseResp<RecommendFollowModel>>(
                        response,
                        object : TypeToken<BaseResp<RecommendFollowModel>>() {}.type
                    )

                    // A 403 permission status is turned into an exception here, and that exception
                    // is caught by the handler below.
                    if (followRecommendsResponse.permissionStatus == 403) {
                        throw ForbiddenException(followRecommendsResponse.permissionStatus)
                    }

                    if (!followRecommendsResponse.isSuccess()) {
                        throw ServerRespException(followRecommendsResponse.errorCode, null, JsonParser().parse(response))
                    }

                    followRecommendsResponse.data!!
                } catch (e: Exception) {
                    null
                }

            }
            // Yields the list from the response data, or null if the request failed.
            return defferd.await()?.followRecommendsList
        }
    }
}
