/*
 * Keeps a teen (restricted) mode flag in step with the server and tells registered listeners when
 * it changes. refreshTeenMode runs fetchTeenMode on the API dispatcher, then on the main
 * dispatcher compares the result with the stored isRestrictedMode flag, saves it and notifies
 * listeners only if it differs. setTeenMode and validatePassword post JSON bodies, and
 * setTeenModeAsync and validatePassword deliver their results through callbacks on the main
 * dispatcher. Any network, parse or server error becomes a null result instead of an exception.
 */
package com.ss.android.buzz.privacy.service

import android.util.Pair
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.privacy.RestrictedModeModel
import com.ss.android.buzz.privacy.TeenModeApi
import com.ss.android.buzz.privacy.TeenModeListener
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TeenModeService : TeenModeApi {
    /**
     * Has no backing field, so every read and write goes straight to the persisted config flag.
     */
    override var isEnabled: Boolean
        get() = BuzzModelConfig.digitalWellbeingPasswordEnabled.isEnabled()
        set(value) = BuzzModelConfig.digitalWellbeingPasswordEnabled.setEnabled(value)

    /**
     * Listeners are called in the order they were added, and one added twice is called twice;
     * remove drops only the first match.
     */
    private val fragments = mutableListOf<TeenModeListener>()
    /**
     * Read once at construction, so host and apiVersion stay fixed for all endpoint URLs built
     * later.
     */
    private val apiConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient = NetworkClient.getDefault()
    override fun refreshTeenMode() {
        // When the feature is hidden, no request is made and hasRequestRestrictedMode is left
        // unchanged.
        if (!BuzzModelConfig.digitalWellbeingShow.isEnabled()) {
            return
        }
        GlobalScope.launch {
            val model = withContext(ThreadPools.apiDispatcher) {
                fetchTeenMode()
            }
            // A null model means the fetch failed, so no flags are touched here.
            model?.let {
                withContext(ThreadPools.fastMainDispatcher) {
                    val lastStatus = BuzzModelConfig.isRestrictedMode.isEnabled()
                    // Example: stored false and server true saves true and notifies listeners with
                    // true, while server false changes nothing.
                    if (it.isRestricedMode != lastStatus) {
                        // status changes
                        BuzzModelConfig.isRestrictedMode.setEnabled(it.isRestricedMode)
                        notifyTeenModeChanged(it.isRestricedMode)
                    }
                    // Set after every successful fetch, whether or not the status changed.
                    BuzzModelConfig.hasRequestRestrictedMode.setEnabled(true)
                }
            }
        }
    }

    /**
     * Blocking call that returns the model or null. A 403, a non-success response and a missing
     * data field all throw inside the try and end as null.
     */
    fun fetchTeenMode(): RestrictedModeModel? {
        return try {
            val rawBody = UrlBuilder(apiConfig.host + "/api/" + apiConfig.apiVersion + "/user/security/get_teen_mode").let {
                networkClient.get(it.toString())
            }
            val resp: BaseResp<RestrictedModeModel> = GsonProvider.getGson().fromJson(rawBody, object : TypeToken<BaseResp<RestrictedModeModel>>() {}.getType())
            // The 403 check comes first, so a forbidden response never reaches the isSuccess
            // branch.
            if (resp.permissionStatus == 403) {
                throw ForbiddenException(resp.permissionStatus)
            }
            if (resp.isSuccess()) {
                resp.data!!
            } else {
                throw ServerRespException(resp.errorCode, null, JsonParser().parse(rawBody))
            }
        } catch (e: Exception) {
            // Marks the failure; nothing in this class clears the flag again.
            BuzzModelConfig.restrictedModeRequestFailed.setEnabled(true)
            null
        }
    }

    override fun addFragment(fragment: TeenModeListener) {
        fragments.add(fragment)
    }

    override fun removeFragment(fragment: TeenModeListener) {
        fragments.remove(fragment)
    }

    /**
     * Blocking call that returns true when the server status is 0, false for any other status, and
     * null on any failure.
     */
    fun setTeenMode(keyValues: List<Pair<String, *>>): Boolean? {
        return try {
            val rawBody = UrlBuilder(apiConfig.host + "/api/" + apiConfig.apiVersion + "/user/security/set_teen_mode").let {
                JSONObject().apply {
                    // JSONObject.put replaces existing keys, so a later pair with the same key
                    // wins.
                    for (pair in keyValues) {
                        put(pair.first, pair.second)
                    }
                }.let { obj ->
                    ServiceRegistry.getFirst(HttpClientApi::class.java).postBody(it.toString(), obj.toString())
                }
            }
            val resp: BaseResp<TeenModeStatus> = GsonProvider.getGson().fromJson(rawBody, object : TypeToken<BaseResp<TeenModeStatus>>() {}.getType())
            if (resp.permissionStatus == 403) {
                throw ForbiddenException(resp.permissionStatus)
            }
            if (resp.isSuccess()) {
                // Example: status 0 gives true and status 1 gives false.
                resp.data!!.status == 0
            } else {
                throw ServerRespException(resp.errorCode, null, JsonParser().parse(rawBody))
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun notifyTeenModeChanged(isTeenMode: Boolean) {
        for (fragment in fragments) {
            fragment.onTeenModeChanged(isTeenMode)
        }
    }

    /**
     * The callback always runs on the main dispatcher and gets true, false or null.
     */
    override fun validatePassword(password: String, callback: (Boolean?) -> Unit) {
        GlobalScope.launch {
            withContext(ThreadPools.apiDispatcher) {
                try {
                    val rawBody = UrlBuilder(apiConfig.host + "/api/" + apiConfig.apiVersion + "/user/security/validate_teen_mode").let {
                        JSONObject().apply {
                            put("teen_mode_old_password", password)
                        }.let { obj ->
                            ServiceRegistry.getFirst(HttpClientApi::class.java).postBody(it.toString(), obj.toString())
                        }
                    }
                    // Exceptions thrown while parsing here leave withContext and reach the outer
                    // catch, which then reports null.
                    withContext(ThreadPools.fastMainDispatcher) {
                        val resp: BaseResp<TeenModeStatus> = GsonProvider.getGson().fromJson(rawBody, object : TypeToken<BaseResp<TeenModeStatus>>() {}.getType())
                        if (resp.permissionStatus == 403) {
                            throw ForbiddenException(resp.permissionStatus)
                        }
                        if (resp.isSuccess()) {
                            // success
                            callback(resp.data!!.status == 0)
                        } else {
                            throw ServerRespException(resp.errorCode, null, JsonParser().parse(rawBody))
                        }
                    }
                } catch (e: Exception) {
                    withContext(ThreadPools.fastMainDispatcher) { callback(null) }
                }
            }
        }
    }

    /**
     * A null from setTeenMode falls through to the elvis branch, so the callback still runs once
     * on the main dispatcher.
     */
    override fun setTeenModeAsync(params: List<Pair<String, *>>, callback: (Boolean?) -> Unit) {
        GlobalScope.launch {
            withContext(ThreadPools.apiDispatcher) {
                setTeenMode(params)
            }?.let {
                withContext(ThreadPools.fastMainDispatcher) { callback(it) }
            } ?: withContext(ThreadPools.fastMainDispatcher) { callback(null) }
        }
    }

    /**
     * Gson builds this through its no-arg constructor, so a response with no status field leaves
     * status at 0, which callers read as success.
     */
    class TeenModeStatus {
        @SerializedName("status")
        @JvmField
        var status: Int = 0
    }
}
