/*
 * Loads topic details and switches a topic's follow state over the network, running both on the
 * API dispatcher. Fetched topics are kept in an in-memory map, which later reads reuse and the
 * follow toggle updates in place. A topic's cached follow flag changes only if it was fetched or
 * put first. Replies are parsed with Gson through the response-type tokens. A 403 status or an
 * unsuccessful reply is thrown and caught in the same method, so callers get a fallback object
 * rather than an exception.
 */
package com.ss.android.buzz.topic.data

import android.util.Pair
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.ss.android.buzz.BuzzTopic
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.i18n.cache.CacheManager
import com.ss.android.i18n.cache.base.CacheStore
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

class BuzzTopicRepository : TopicDataSource {

    private val apiConfig =
        ServiceRegistry.getFirst<ConfigHolder>(ConfigHolder::class.java).config
    private val networkClient: NetworkClient = NetworkClient.getDefault()
    private val logTag = "BuzzTopicModel"
    private val bannersKey = "topic_banners"
    private val hotWordsKey = "hot_words"
    private val hotTopicsKey = "hot_topics"
    private val forumIdKey = "forum_id"

    /**
     * Keyed by topic id, with a starting capacity of 10 that grows as needed.
     */
    private val topicCache: MutableMap<Long, BuzzTopic> = ConcurrentHashMap(10) //cache
    /**
     * A disk store in its own directory; clearCache empties only this store and leaves topicCache
     * as it is.
     */
    private var cache: CacheStore =
        CacheManager.Builder()
            .setDirectory(FrameworkGlobals.application, "buzztopicground")
            .build()

    /**
     * Returns the live map rather than a copy, so callers see later fetches and follow changes.
     */
    override val topics get() = topicCache

    override fun clearCache() {
        cache.clear()
    }

    override fun putTopic(topic: BuzzTopic) {
        topicCache[topic.id] = topic
    }

    override suspend fun fetchTopic(id: Long, ignoreCache: Boolean) =
        withContext(ThreadPools.apiDispatcher) {
            try {
                // A cached topic is used unless the caller asks for a fresh one
                if (!ignoreCache && topicCache.containsKey(id)) {
                    val value = topicCache[id]
                    // Guards against an entry removed between the containsKey check and the get.
                    if (value != null) {
                        return@withContext value
                    }
                }
                val builder = UrlBuilder("${apiConfig.host}/api/${apiConfig.apiVersion}/topic/info_v2")
                builder.addParam(forumIdKey, id)
                val response = networkClient.get(builder.build())
                val type = BuzzTopicResponseType().type
                val res = GsonProvider.getGson().fromJson<BaseResp<BuzzTopic>>(response, type)

                // The 403 check runs before isSuccess, so a permission refusal gets its own
                // exception type.
                if (res.permissionStatus == 403) {
                    throw ForbiddenException(res.permissionStatus)
                } else if (!res.isSuccess()) {
                    throw ServerRespException(
                        res.errorCode,
                        resp = JsonParser().parse(response)
                    )
                }
                // A successful reply is expected to carry data; a null here throws and lands in
                // the catch below.
                val data = res.data!!
                topicCache[data.id] = data
                data
            } catch (e: Throwable) {
                // Any failure, including the exceptions thrown above, yields an empty topic that
                // is not cached.
                BuzzTopic()
            }
        }

    override suspend fun fetchTopicList(topicId: Long, following: Boolean) =
        withContext(ThreadPools.apiDispatcher) {
            // following is the current state: true sends an unfollow request and false sends a
            // follow request.
            val apiUrl = when (following) {
                true -> "${apiConfig.host}/api/${apiConfig.apiVersion}/topic/unfollow"
                else -> "${apiConfig.host}/api/${apiConfig.apiVersion}/topic/follow"
            }

            try {
                val response = networkClient.postPairs(
                    apiUrl, listOf(Pair(forumIdKey, topicId.toString())), null, null
                )
                val type = BuzzTopicFollowResponseType().type
                val resp: BaseResp<BuzzTopicToggleFollowResp> =
                    GsonProvider.getGson().fromJson(response, type)

                if (resp.permissionStatus == 403) {
                    throw ForbiddenException(resp.permissionStatus)
                } else if (!resp.isSuccess()) {
                    throw ServerRespException(
                        resp.errorCode,
                        resp = JsonParser().parse(response)
                    )
                }
                // A null data field makes this cast throw, which ends in the catch branch.
                val data = resp.data as BuzzTopicToggleFollowResp
                if (data.isSuccess()) {
                    // Example: following = true and status 1 give false, so the cached topic and
                    // the reply both read unfollowed.
                    val status = !following
                    // Updates only a topic already in the cache; an uncached id is skipped.
                    topicCache[topicId]?.isFollowed = status
                    data.followed = status
                }
                data
            } catch (exception: Exception) {
                // The stored exception makes isSuccess false, and followed reports the unchanged
                // prior state.
                BuzzTopicToggleFollowResp(exception = exception).also {
                    it.followed = following
                }
            }
        }
}
