/*
 * Fetches profile-page data over HTTP: the icon list, recommended follows and a user's profile
 * homepage. The first two run on the API dispatcher as GlobalScope deferreds that return a model.
 * If any exception occurs, they fall back to null or an empty model. The profile load reports
 * through a callback instead. It is guarded by an atomic flag that rejects new calls while one is
 * pending, and the flag is cleared in a finally block when the request ends.
 */
package com.ss.android.buzz.profile

import android.net.Uri
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.home.service.RecommendFollowParser
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.reflect.TypeToken
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BuzzProfileRepository : BuzzProfileDataSource {

    /**
     * The host and API version used to build every URL come from the first registered
     * ConfigHolder.
     */
    private val apiConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient: NetworkClient = NetworkClient.getDefault()

    private val loadingFlag: AtomicBoolean = AtomicBoolean(false)

    /**
     * Callers await the deferred; the network call and parsing run off the main thread on the API
     * dispatcher.
     */
    override fun fetchIconList() = GlobalScope.async(ThreadPools.apiDispatcher) {
        requestIconList()
    }

    fun requestIconList() : BuzzProfileIconWidgetModel? {
        val uriBuilder = Uri.parse("${apiConfig.host}/api/${apiConfig.apiVersion}/community/icon_list").buildUpon()
        // Any network or parsing failure is swallowed, and the method returns null.
        try {
            val resp = networkClient.get(uriBuilder.toString())
            return GsonProvider.getGson().fromJson(resp, BuzzProfileIconWidgetModel::class.java)
        } catch (e: Exception) {

        }
        return null
    }

    override fun fetchRecommendFollows(sourceId: Long, pageType: Long) = GlobalScope.async(ThreadPools.apiDispatcher) {
        requestRecommendFollow(sourceId, pageType)
    }

    /**
     * The arguments reach the parser service as to_user_id and page_type; source_chnid is always
     * the same fixed value.
     */
    fun requestRecommendFollow(uid: Long, mimeType: Long): RecommendFollowModel {
        try {
            val params: MutableMap<String, Any?> = mutableMapOf()
            params["to_user_id"] = uid
            params["page_type"] = mimeType
            params["source_chnid"] = "486"

            val model = ServiceRegistry.getFirst(RecommendFollowParser::class.java).parseRecommendFollow(params)
            // Both a null result and a thrown exception yield an empty RecommendFollowModel, so
            // this method never returns null.
            return if (model != null) {
                model
            } else {
                RecommendFollowModel()
            }
        } catch (e: Exception) {
        }
        return RecommendFollowModel()
    }

    override fun loadUserProfile(userId: Long, loadCallback: BuzzProfileDataSource.LoadCallback): Boolean {

        // Only one profile request runs at a time.
        if (loadingFlag.get()) {
            // Returns false without invoking the callback, telling the caller that no request was
            // started.
            return false
        }
        loadingFlag.getAndSet(true)

        GlobalScope.launch(ThreadPools.apiDispatcher) {
            val uriBuilder = Uri.parse("${apiConfig.host}/api/${apiConfig.apiVersion}/user/profile/homepage").buildUpon()

            // A userId of 0 or less sends the request without any user_id parameter.
            if (userId > 0) {
                uriBuilder.appendQueryParameter("user_id", userId.toString())
            }

            try {
                try {
                    val resp = networkClient.get(uriBuilder.toString())
                    val type = object : TypeToken<BaseResp<BuzzProfile>>() {}.type
                    val baseResp = GsonProvider.getGson().fromJson<BaseResp<BuzzProfile>>(resp, type)

                    // A 403 permission status is checked before success and reaches the caller as
                    // a ForbiddenException through onError.
                    if (baseResp.permissionStatus == 403) {
                        throw ForbiddenException(baseResp.permissionStatus)
                    }

                    if (baseResp.isSuccess()) {
                        // Success is taken to mean data is present; a null here throws, and that
                        // exception also goes to onError.
                        val buzzProfile = baseResp.data!!
                        loadCallback.onSuccess(buzzProfile)
                    } else {
                        // On failure, the raw body is parsed again as a JSON tree and attached to
                        // the ServerRespException for the caller.
                        val errorData = com.google.gson.JsonParser().parse(resp)
                        throw ServerRespException(baseResp.errorCode, null, errorData)
                    }
                } catch (e: Exception) {
                    loadCallback.onError(e)
                }
            } finally {
                // Clears the flag whether the request succeeded or failed, so the next call can
                // proceed; the callback has already run on the dispatcher thread by this point.
                loadingFlag.set(false)
            }
        }

        // True means a request was launched; its result arrives later through the callback.
        return true
    }
}
