/*
 * Makes account requests on ThreadPools.apiDispatcher to upload an image, update user info and
 * fetch a profile, using the RequestContext taken from the registered ConfigHolder. Upload and
 * update return ThumbParser.ThumbResult values parsed from the JSON body, and any exception
 * becomes a ThumbResult built with false. The profile fetch reports through a LoadCallback
 * instead, so a 403, a non-success response or any exception goes to onError.
 */
package com.ss.android.application.social

import android.net.Uri
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.social.account.business.model.ThumbParser
import com.ss.android.buzz.profile.BuzzProfileDataSource
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.kit.string.StringUtils
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.File

object SocialNetworkApi {

    val networkClient: NetworkClient
    val serviceLocator: RequestContext

    init {
        networkClient = NetworkClient.getInstance()
        serviceLocator = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    }

    /**
     * Returns a Deferred at once, and the caller must await it. A missing file, upload error or
     * parse error all end as ThumbResult(false).
     */
    fun uploadImage(picPath: String): Deferred<ThumbParser.ThumbResult> {
        return GlobalScope.async(ThreadPools.apiDispatcher) {
            val builder = UrlBuilder("${serviceLocator.host}/image/upload")
            try {
                val file = File(picPath)
                // A missing file yields a failed result without an upload.
                if (!file.exists()) {
                    return@async ThumbParser.ThumbResult(false)
                }
                // Sent as the file part "image" with type image/jpeg, whatever the file really
                // holds.
                parseUploadResponse(networkClient.uploadFile(builder.toString(), "image", "image/jpeg", file))
            } catch (e: Exception) {
                ThumbParser.ThumbResult(false)
            }
        }
    }

    /**
     * success is true only when the top-level message is "success". The URL comes from the first
     * url_list entry, so [{"url":"a"},{"url":"b"}] gives "a", and an empty or absent list gives
     * "". A JSONException leaves the fields set so far.
     */
    fun parseUploadResponse(json: String): ThumbParser.ThumbResult {
        val result = ThumbParser.ThumbResult()
        try {
            val jsonObj = JSONObject(json)
            result.success = jsonObj.optString("message").equals("success")
            val dataObj = jsonObj.optJSONObject("data")
            val uri = dataObj.optString("uri")
            val urlArray = dataObj.optJSONArray("url_list")
            var url = ""
            if (urlArray != null && urlArray.length() > 0) {
                url = (urlArray.get(0) as JSONObject).optString("url", "")
            }
            result.thumbUrl = url
            result.uri = uri
        } catch (e: JSONException) {
        }
        return result
    }

    /**
     * Holds the edits for one update_user_info request and is called like a function from a
     * coroutine.
     */
    class UpdateUserInfoCoroutine(
            private val userName: String?,
            private val description: String?,
            private val city: String?,
            private val gender: Int?,
            private val birthday: String?,
            private val zodiac: String?,
            private val avatar: String?,
            private val background: String?
    ) {

        /**
         * name, avatar_uri and background_uri are sent only when non-empty. location, gender,
         * birthday and zodiac_sign are sent only when non-null. description is always sent, as ""
         * when null or empty. Gender goes as text, so 2 becomes "2".
         */
        suspend operator fun invoke(): ThumbParser.ThumbResult {

            val builder = UrlBuilder("${serviceLocator.host}/api/${serviceLocator.apiVersion}/community/update_user_info")

            val jsonObject = JSONObject()
            if (!TextUtils.isEmpty(userName)) {
                jsonObject.put("name", userName)
            }
            if (StringUtils.isEmpty(description)) {
                jsonObject.put("description", "")
            } else {
                jsonObject.put("description", description)
            }
            if (city != null) {
                jsonObject.put("location", city)
            }
            if (gender != null) {
                jsonObject.put("gender", gender.toString())
            }
            if (birthday != null) {
                jsonObject.put("birthday", birthday)
            }
            if (zodiac != null) {
                jsonObject.put("zodiac_sign", zodiac)
            }
            if (!TextUtils.isEmpty(avatar)) {
                jsonObject.put("avatar_uri", avatar)
            }
            if (!TextUtils.isEmpty(background)) {
                jsonObject.put("background_uri", background)
            }

            return try {

                // A network or parse exception returns ThumbResult(false) instead of propagating.
                parseUpdateResponse(networkClient.postMap(builder.toString(), jsonObject.toString(), null))
            } catch (e: Exception) {
                ThumbParser.ThumbResult(false)
            }
        }

    }


    /**
     * Each boolean is true when its *_result key is null or absent: avatar into isPublic, name
     * into isEnabled, description into isDefault, background into isSynced. The *_message texts go
     * into summary, label, token and message.
     */
    fun parseUpdateResponse(json: String): ThumbParser.ThumbResult {
        val result = ThumbParser.ThumbResult(false)
        try {
            val jsonObj = JSONObject(json)
            result.success = jsonObj.optString("message").equals("success")
            val dataObj = jsonObj.optJSONObject("data")
            if (!dataObj.isNull("extra")) {
                val extra = dataObj.optJSONObject("extra")
                result.isPublic = extra.isNull("avatar_result")
                result.summary = extra.optString("avatar_message")
                result.isEnabled = extra.isNull("name_result")
                result.label = extra.optString("name_message")
                result.isDefault = extra.isNull("description_result")
                result.token = extra.optString("description_message")
                result.isSynced = extra.isNull("background_result")
                result.message = extra.optString("background_message")
            }
            // A data object that lacks code or message forces success to false. For example
            // {"code":0,"message":"ok"} sets width 0 and title "ok".
            if (!dataObj.isNull("code")) {
                result.width = dataObj.optInt("code")
            } else {
                result.success = false
            }
            if (!dataObj.isNull("message")) {
                result.title = dataObj.optString("message")
            } else {
                result.success = false
            }
        } catch (e: JSONException) {
        }
        return result
    }

    /**
     * Returns at once, and loadCallback runs on an apiDispatcher thread, not the caller's.
     */
    fun fetchProfile(userId: Long, loadCallback: BuzzProfileDataSource.LoadCallback) {
        GlobalScope.launch(ThreadPools.apiDispatcher) {
            val urlBuilder = Uri.parse("${serviceLocator.host}/api/${serviceLocator.apiVersion}/user/profile/homepage")
                    .buildUpon()
            // A userId of zero or less sends the request without user_id.
            if (userId > 0) {
                urlBuilder.appendQueryParameter("user_id", userId.toString())
            }
            try {
                val response = networkClient.get(urlBuilder.toString())
                val baseResp: BaseResp<BuzzProfile> = GsonProvider.getGson().fromJson(response, object : TypeToken<BaseResp<BuzzProfile>>() {}.type)
                // This check comes first, so a forbidden response reaches onError as
                // ForbiddenException, not ServerRespException.
                if (baseResp.permissionStatus == 403) {
                    throw ForbiddenException(baseResp.permissionStatus)
                }

                if (!baseResp.isSuccess()) {
                    throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(response))
                }

                // A success response with null data throws here and is reported through onError.
                loadCallback.onSuccess(baseResp.data!!)
            } catch (e: Exception) {
                loadCallback.onError(e)
            }
        }

    }

}
