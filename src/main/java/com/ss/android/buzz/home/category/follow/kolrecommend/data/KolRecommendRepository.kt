/*
 * Fetches pages of recommended users for one KOLScene from the subscription user_list endpoint and
 * keeps the merged result in memory. loadData pulls from offset 0 and replaces the stored
 * response. loadMore continues from the stored offset and appends, but only while the server
 * reports more. Each request carries the scene, the category id, the session impression id and a
 * capped history of user ids already returned. That history and the session id build up across
 * calls until clear or resetState. Results reach the caller through KolRecommendCallback, after
 * the optional data-changed listener runs.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.data

import android.net.Uri
import com.bytedance.i18n.business.framework.legacy.service.location.LocationInfo
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.feed.users.BuzzUserCache
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.LinkedList

/**
 * A userCategoryId of 0 means no category is fixed. Any other value is sent with every request and
 * turns off the periodic category recommendation.
 */
class KolRecommendRepository(private val scene: KOLScene, val userCategoryId : Long = 0) : KolRecommendDataSource {

    companion object {
        private lateinit var mCommonRepository: KolRecommendRepository
        private var mFallbackRepository: KolRecommendRepository? = null
        /**
         * Creates the shared FOLLOW_FEED repository on first read and returns that same object
         * afterwards.
         */
        val instance: KolRecommendRepository
            get() {
                if (!::mCommonRepository.isInitialized) {
                    mCommonRepository = KolRecommendRepository(KOLScene.FOLLOW_FEED)
                }
                return mCommonRepository
            }

        /** The shared fallback repository (the nearby scene's), made by create on first use. */
        fun getFallbackInstance(create: () -> KolRecommendRepository): KolRecommendRepository =
            mFallbackRepository ?: create().also { mFallbackRepository = it }
    }
    private var doAfterInit : (() -> Unit)? = null
    /**
     * Counts successful loads since the last pull. isNeedRecommendCategory reads it to decide
     * which requests ask for categories.
     */
    private var loadCount = 0
    /**
     * Holds the latest pull's response with later pages merged into it. It is replaced on every
     * pull and by resetState.
     */
    private var response: KolRecommendResponse = KolRecommendResponse()
    private val pageSize = 10
    /**
     * Taken from each pull's response and sent back on every later request. It stays 0 until the
     * first successful pull and returns to 0 after resetState.
     */
    private var sessionImprId = 0L
    /**
     * Starts a fresh session by forgetting the session id, the seen-user history and the stored
     * response. It keeps the listener, the extra params and the load count.
     */
    fun resetState(){
        sessionImprId = 0L
        historyUids.clear()
        response = KolRecommendResponse()
    }
    /**
     * Ids of users already returned, oldest first, sent in the request body as history_uid_list.
     */
    private var historyUids = LinkedList<Long>()
    /**
     * Extra query parameters from the caller, appended for every scene except NEARBY.
     */
    private var extraParams : Map<String, String> = linkedMapOf()

    override fun setRequestParams(map : Map<String, String>){
        extraParams = map
    }
    override fun setOnDataChangedListener(listener: (() -> Unit)?) {
        doAfterInit = listener
    }

    override fun getResponse(): KolRecommendResponse {
        return response
    }

    /**
     * The hasMore and offset reset lands on the object that getResponse returned before this call,
     * because resetState then swaps in a new response. Dropping the listener means later loads
     * stop notifying the old observer.
     */
    override fun clear() {
        response.run {
            mHasMore = false
            mOffSet = 0
        }
        doAfterInit = null
        resetState()
    }

    /**
     * When the last response reported no more data, this returns without calling the callback.
     */
    override fun loadMore(loadCallback: KolRecommendCallback) {
        if (!response.mHasMore) {
            return
        }
        fetchUserList(false, response.mOffSet, pageSize, loadCallback)
    }

    private val lock = Any()

    /**
     * Appends each user id that is not already present, evicting the oldest id whenever the list
     * is at the limit. With a limit of 3 and history [1, 2, 3], adding user 4 gives [2, 3, 4]. A
     * limit of 0 or less records nothing.
     */
    private fun recordHistory(list:List<BuzzUser> ){

        val maxHistorySize =  BuzzModelConfig.buzzKolRecommendHistoryKeepLimit.getValue()
        if(maxHistorySize <= 0)
            return

        for( item in list){
            if(historyUids.size >= maxHistorySize){
                historyUids.removeFirst()
            }
            if(!historyUids.contains(item.id)){
                historyUids.addLast(item.id)
            }
        }
    }

    override fun loadData(loadCallback: KolRecommendCallback) {

        if(scene == KOLScene.DOUBLE_LIST_NEARBY ){
            //双列表模式 每次刷新都清空list 且将同城缓存数据插入到list顶
            clear()
            val users = BuzzUserCache.users
            if(users.isNotEmpty()){
               // Walking backwards with addFirst keeps the cache order. For [a, b, c] it adds c,
               // then b, then a, giving [a, b, c].
               for(i in users.size -1 downTo  0){
                   response.mRecommendKOLs.addFirst(users[i])
               }
                recordHistory(users)
            }
        }
        //页面展示接口
        fetchUserList(true, 0, pageSize, loadCallback )
    }

    /**
     * Asks for recommended user categories only when no category is fixed, the scene is not
     * INVITE_FRIENDS and the config is not 0.
     */
    private val isNeedRecommendCategory : Boolean
        get() {
            //有任务类目id则不需要
            if(userCategoryId != 0L || scene == KOLScene.INVITE_FRIENDS ) return false
            //pullCountToShowUserCategory 多少次拉取普通列表
            // 则返回一次带任务类目推荐的列表数据 0：不推荐
            val config = BuzzModelConfig.pullCountToShowUserCategory.getValue()

            if(config ==0 )
                return false

            // A pull resets loadCount to 0, so the pull itself asks. With a config of 3, the loads
            // counted 0, 3 and 6 ask, and the others do not.
            return ( (loadCount % config) == 0)
        }

    /**
     * Launches the request on the API dispatcher and returns at once. The listener and callbacks
     * then run from that coroutine.
     */
    private fun fetchUserList(isPull: Boolean, offset: Int, pageSize: Int, loadCallback: KolRecommendCallback?) {
        if(isPull){
            loadCount = 0
        }
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            val requestUrlBuilder = Uri.parse(BaseUrls.appBaseUrl +
                    "/api/" + BaseUrls.apiVersion + "/subscription/user_list").buildUpon()
            requestUrlBuilder.run {
                appendQueryParameter("count", pageSize.toString())
                appendQueryParameter("offset", offset.toString())
                appendQueryParameter("scene_id", scene.sceneId.toString())
                appendQueryParameter("user_category_id",userCategoryId.toString())
                appendQueryParameter("session_impr_id", sessionImprId.toString())
                // NEARBY sends fixed source and channel values in place of the caller's extra
                // params.
                if(scene == KOLScene.NEARBY){
                    appendQueryParameter("source_chnid","518")
                    appendQueryParameter("source_type","5")
                    appendQueryParameter("req_channel_id","561")
                }else{
                    for(entry in extraParams){
                        appendQueryParameter(entry.key,entry.value)
                    }
                }
                if(scene == KOLScene.DOUBLE_LIST_NEARBY){
                    appendQueryParameter("category_id","535")
                }

                if(isNeedRecommendCategory){
                    appendQueryParameter("need_recommend_user_category","true")
                }
            }
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            for(history_id in historyUids){
                jsonArray.put(history_id)
            }
            jsonObject.put("history_uid_list",jsonArray)
            // Adds gps_info only for NEARBY and only when a location is available.
            if(scene == KOLScene.NEARBY){
                // The device's last known position, when there is one.
                ServiceRegistry.getFirst(LocationInfo::class.java).getLocation()?.let {
                    jsonObject.put("gps_info", JSONObject().put("latitude", it.latitude).put("longitude", it.longitude))
                }
            }

            try {
                val resp = NetworkClient.getInstance().postMap(requestUrlBuilder.toString(), jsonObject.toString(), null)
                val baseResp = GsonProvider.getGson()
                        .fromJson<BaseResp<KolRecommendResponse>>(resp,
                                object : TypeToken<BaseResp<KolRecommendResponse>>() {}.type)
                // A 403 permission status is thrown as ForbiddenException before the success
                // check, so it reaches onError.
                if (baseResp.permissionStatus == 403) {
                    throw ForbiddenException(baseResp.permissionStatus)
                }
                if (baseResp.isSuccess()) {
                    // A successful response without data throws here, and the catch below passes
                    // that error to onError.
                    val kolRecommendResponse = baseResp.data!!

                    recordHistory(kolRecommendResponse.mRecommendKOLs)

                    for (model in kolRecommendResponse.mRecommendKOLs) {
                        model.imprId = kolRecommendResponse.imprId
                    }
                    // pendingEvents gets the category block first, when there is one, followed by
                    // the page's users.
                    kolRecommendResponse.userCategoriesInfo?.run {
                        kolRecommendResponse.pendingEvents.add(this)
                    }
                    kolRecommendResponse.pendingEvents.addAll(kolRecommendResponse.mRecommendKOLs)

                    // A pull takes the new page as the whole response and adopts its session id. A
                    // load-more appends the page's users and pending events to the stored response
                    // and takes over its offset, hasMore flag and the other fields.
                    val r = if (isPull) {
                        sessionImprId = kolRecommendResponse.sessionImprId
                        kolRecommendResponse
                    } else {
                        // 分页请求 合并数据
                        response.run {
                            mRecommendKOLs.addAll(kolRecommendResponse.mRecommendKOLs)
                            mOffSet = kolRecommendResponse.mOffSet
                            mHasMore = kolRecommendResponse.mHasMore
                            imprId = kolRecommendResponse.imprId
                            mExpandKOLList = kolRecommendResponse.mExpandKOLList
                            followCount = kolRecommendResponse.followCount
                            pendingEvents.addAll(kolRecommendResponse.pendingEvents)
                        }
                        response
                    }
                    response = r
                    // Runs after response is reassigned, so the listener sees the new data through
                    // getResponse.
                    doAfterInit?.invoke()

                    // onSuccess receives only the page just fetched, not the merged response. The
                    // lock keeps callbacks from concurrent fetches from running at the same time.
                    synchronized(lock) {
                        loadCallback?.onSuccess(kolRecommendResponse, isPull)
                    }
                    // The count rises only after success, so a failed request does not shift the
                    // category schedule.
                    loadCount ++

                } else {
                    throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(resp))
                }
            } catch (e: Exception) {
                loadCallback?.onError(e)
            }
        }
    }

}
