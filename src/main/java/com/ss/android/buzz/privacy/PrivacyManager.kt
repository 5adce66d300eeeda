/*
 * Fetches, caches and updates the user's privacy settings through the user_privacy endpoints, and
 * saves layer history records. getPrivacyList fills cachedPrivacyList and one shared LiveData, and
 * passes each fresh list to PrivacyDispatch. updatePrivacyStatus then edits that cached list in
 * place and republishes it. Every request runs in GlobalScope on ThreadPools.apiDispatcher, so its
 * results arrive on that dispatcher rather than the main thread. The two write methods report only
 * through their success and error callbacks.
 */
package com.ss.android.buzz.privacy

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.privacy.model.PrivacyData
import com.ss.android.buzz.privacy.model.PrivacyItem
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type

object PrivacyManager {

    /**
     * This is null until the first fetch returns a non-null list. Each later fetch replaces it,
     * and updatePrivacyStatus changes its items.
     */
    var cachedPrivacyList: List<PrivacyItem>? = null

    private val apiConfig = ServiceRegistry.getFirst(
        ConfigHolder::class.java
    ).config

    private val networkClient = NetworkClient.getInstance()

    /**
     * Every getPrivacyList call returns this same instance, so all observers share one stream.
     */
    private val privacyListLiveData = MutableLiveData<List<PrivacyItem>>()

    fun getPrivacyList(forceRefresh: Boolean = false): MutableLiveData<List<PrivacyItem>> {
        // serve the cached list unless a refresh is forced
        if (!forceRefresh && cachedPrivacyList?.size ?: 0 > 0) {
            // The cached path uses setValue, which LiveData allows only on the main thread.
            privacyListLiveData.value = cachedPrivacyList!!
            return privacyListLiveData
        }

        // The method returns before the request finishes, and the list arrives later via
        // postValue. All failures are swallowed, including 403, server errors and parse errors, so
        // observers just get no new value.
        GlobalScope.launch(ThreadPools.apiDispatcher) {
            try {
                val url = UrlBuilder("${apiConfig.host}/api/${apiConfig.apiVersion}/user_privacy/get_orders")
                val json = networkClient.sendGet(url.build(), null)
                val type: Type = object : TypeToken<BaseResp<PrivacyData>>() {}.type
                val resp: BaseResp<PrivacyData> = GsonProvider.getGson().fromJson(json, type)
                if (resp.permissionStatus == 403) {
                    throw ForbiddenException(resp.permissionStatus)
                } else if (!resp.isSuccess()) {
                    throw ServerRespException(
                        resp.errorCode,
                        resp = JsonParser().parse(json)
                    )
                } else {
                    val permissions = resp.data!!.permissions
                    // If permissions is null, the cache and LiveData stay unchanged. An empty list
                    // replaces the cache, but the next call still refetches, because the cache
                    // check needs a size above zero.
                    permissions?.let {
                        cachedPrivacyList = permissions
                        privacyListLiveData.postValue(permissions)
                        PrivacyDispatch.Companion.dispatch(it)
                    }
                }
            } catch (e: Exception) {
            }
        }
        return privacyListLiveData
    }

    fun updatePrivacyStatus(position: Int, status: Boolean) {
        val privacies = cachedPrivacyList
        privacies?.let {
            // position indexes the cached list and must be in range, or this throws. The item is
            // changed on the same list object observers already hold.
            it[position].status = status
            // On the main thread the value is set synchronously, and elsewhere it is posted,
            // because setValue is main-thread only.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                privacyListLiveData.value = it
            } else {
                privacyListLiveData.postValue(it)
            }
        }
    }

    fun termUpdateReportCoroutine(
        layerId : Int, layerType: Int, layerVersion: Int, showVersion: Int,  actionTime: Long,
        successCallback: (() -> Unit),
        errorCallback: (() -> Unit)){
        GlobalScope.launch(ThreadPools.apiDispatcher) {
            try {
                val url = UrlBuilder("${apiConfig.host}/api/${apiConfig.apiVersion}/layer_manager/save_layer_histories").also {
                    it.addParam("layer_id", layerId)
                    it.addParam("layer_type", layerType)
                    it.addParam("layer_version", layerVersion)
                    it.addParam("show_version", showVersion)
                    it.addParam("action_time", actionTime)
                }
                val json = networkClient.postMap(url.build(), "", null)
                val resp = GsonProvider.getGson().fromJson(json, BaseResp::class.java)
                // Success depends on the message text being exactly "success", not on isSuccess as
                // in getPrivacyList.
                if (resp.message == "success") {
                    successCallback()
                } else {
                    errorCallback()
                }
            } catch (e: Throwable) {
                // Throwable is caught, so network, parse and successCallback failures all end in
                // errorCallback. Both callbacks run on the apiDispatcher thread.
                errorCallback()
            }
        }
    }

    fun setPrivacyOption(
        key: Int,
        status: Int,
        all: JSONArray?,
        added: JSONArray?,
        deleted: JSONArray?,
        successCallback: (() -> Unit),
        errorCallback: (() -> Unit)
    ) {
        GlobalScope.launch(ThreadPools.apiDispatcher) {
            try {
                val url = UrlBuilder("${apiConfig.host}/api/${apiConfig.apiVersion}/user_privacy/set")
                // Example: key 5 with status 1 gives data {"5":1}, and data_content {"5":{...}}
                // holds the three word arrays. org.json drops a key whose value is null, so a null
                // array is left out of the payload.
                val payload = JSONObject().put(
                    "data", JSONObject().put(key.toString(), status)
                )
                payload.put("data_content", JSONObject().put(key.toString(), JSONObject().put("group_comment_filter_words", all).apply {
                    put("group_comment_filter_words_add", added)
                    put("group_comment_filter_words_del", deleted)
                }))
                val json = networkClient.postMap(url.build(), payload.toString(), null)
                val resp = GsonProvider.getGson().fromJson(json, BaseResp::class.java)
                if (resp.message == "success") {
                    successCallback()
                } else {
                    errorCallback()
                }
            } catch (e: Exception) {
                // Any Exception from the request, the parsing or successCallback itself leads
                // here, so errorCallback can run after successCallback has started.
                errorCallback()
            }


        }
    }

}
