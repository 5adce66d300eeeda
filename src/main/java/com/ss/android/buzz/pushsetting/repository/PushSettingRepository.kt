/*
 * Calls the notification-settings endpoints and turns the server's answer into the flat row list
 * that the push-setting screen renders. fetchSettings runs a blocking GET, parses it with Gson and
 * sends a success or failure stat event. It then hands either the data or the caught exception to
 * buildItems. buildItems always puts the app-level switch header first, and that header's state
 * comes from a live check of system and app push permission. modifySetting posts one type/status
 * change and reduces every outcome to a Boolean; both network paths catch all exceptions
 * themselves.
 */
package com.ss.android.buzz.pushsetting.repository

import android.net.Uri
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.push.service.PushStatusManager
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.pushsetting.model.PushSettingGroupsModel
import com.ss.android.buzz.pushsetting.model.PushSettingItem as PushSettingItemModel
import com.ss.android.buzz.pushsetting.view.BaseItem
import com.ss.android.buzz.pushsetting.view.DividerItem
import com.ss.android.buzz.pushsetting.view.EmptyTipsItem
import com.ss.android.buzz.pushsetting.view.NetworkErrorItem
import com.ss.android.buzz.pushsetting.view.PushSettingGroupTitle
import com.ss.android.buzz.pushsetting.view.PushSettingItem
import com.ss.android.buzz.pushsetting.view.PushSettingItem2
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.NetworkClient
import com.ss.android.utils.BaseRespTypeToken
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.getErrorCode2
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import org.json.JSONArray
import org.json.JSONObject

object PushSettingRepository {
    /**
     * The subclass keeps the full generic type BaseResp<PushSettingGroupsModel> at runtime so Gson
     * can parse the nested data field.
     */
    class SettingsResponseType : TypeToken<BaseResp<PushSettingGroupsModel>>()
    /**
     * Read once when the object is first used; host and API version are not re-read per request.
     */
    private val apiConfig =
        ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient = NetworkClient.getInstance()

    /**
     * Never throws for request or parse failures, and always returns at least the header row.
     */
    fun fetchSettings(): List<BaseItem> {
        val settingsUrl =
            "${Uri.parse(
                "${apiConfig.host}/api/${apiConfig.apiVersion}/settings_notification/profile"
            ).buildUpon()}"
        val resp = try {
            val startTime = System.currentTimeMillis()
            val jsonString = networkClient.get(
                settingsUrl
            )
            // Measures only the network round trip; parsing comes after.
            val duration = System.currentTimeMillis() - startTime
            val resp: BaseResp<PushSettingGroupsModel> =
                GsonProvider.gson.fromJson(
                    jsonString,
                    SettingsResponseType().type
                )

            // Raised here only to reach the shared catch below, which reports it and turns it into
            // an error model.
            if (resp.permissionStatus == 403) {
                throw ForbiddenException(resp.permissionStatus)
            }

            if (!resp.isSuccess()) {
                val errorCode = resp.errorCode
                // Carries the raw JSON so the error stat can include the server's body.
                throw ServerRespException(
                    errorCode = errorCode,
                    resp = JsonParser().parse(jsonString)
                )
            }
            // If the response reports success but has no data, the !! throws, and the catch block
            // treats it like any other failure.
            val data = resp.data!!
            sendEvent(BuzzStatEvents.RdPushSetting(result = "success", duration = duration))
            data
        } catch (e: Exception) {
            val errorCode = e.getErrorCode2()
            val errorMessage = e.toString()
            val errorDesc = e.message
            sendEvent(BuzzStatEvents.RdPushSetting(errorCode, errorDesc, errorMessage, "fail"))
            // Only the error is set here, so buildItems produces the header followed by a single
            // network-error row.
            PushSettingGroupsModel(
                error = e
            )
        }
        return buildItems(resp)
    }

    /**
     * Example: one group with three items and no error gives header, title, three items (the
     * second argument true, true, false, so only the last differs) and a trailing divider, six
     * rows in all.
     */
    private fun buildItems(resp: PushSettingGroupsModel?): List<BaseItem> {
        val resultList = ArrayList<BaseItem>(10)
        resultList.add(buildSwitchHeader())
        if (resp != null) {
            resp.notificationSettings?.let {
                for (group in it) {
                    resultList.add(PushSettingGroupTitle(group.name))
                    group.itemModels?.let { items ->
                        for ((index, model) in items.withIndex()) {
                            // True only when both system and app push are on; it is re-queried for
                            // every item.
                            val systemPushEnabled =
                                if (isSystemPushEnabled()) isAppPushEnabled() else false
                            resultList.add(
                                PushSettingItem(
                                    model,
                                    index != items.size - 1,
                                    systemPushEnabled
                                )
                            )
                        }
                    }
                }
            }
            resp.error.also {
                if (it != null) {
                    // A size of 1 means only the header was added, so the error row appears only
                    // when there is nothing else to show.
                    if (resultList.size == 1) {
                        resultList.add(NetworkErrorItem(it))
                    }
                } else {
                    if (resultList.size == 1) {
                        // A successful response with no groups or items shows the empty-state row
                        // instead of a divider.
                        resultList.add(EmptyTipsItem())
                    } else {
                        resultList.add(DividerItem())
                    }
                }
            }
        }
        return resultList
    }

    // Header for the app-level push switch (key 1342); status 1 is on, 4 is off
    fun buildSwitchHeader(): PushSettingItem2 {
        // When system notifications are off, the header shows 4 whatever the app-level setting is;
        // otherwise it mirrors the app-level setting.
        if (isSystemPushEnabled()) {
            return PushSettingItem2(
                PushSettingItemModel(
                    1342,
                    FrameworkGlobals.application.getString(R.string.aqs),
                    if (isAppPushEnabled()) 1 else 4,
                ),
                false
            )
        } else {
            return PushSettingItem2(
                PushSettingItemModel(
                    1342,
                    FrameworkGlobals.application.getString(R.string.aqs),
                    4,
                ),
                false
            )
        }
    }

    /**
     * Queried fresh on each call with no caching, so every row build sees the current permission.
     */
    private fun isSystemPushEnabled() =
        ServiceRegistry
            .getFirst(PushStatusManager::class.java)
            .isSystemPushEnable(FrameworkGlobals.application)

    private fun isAppPushEnabled() =
        ServiceRegistry
            .getFirst(PushStatusManager::class.java)
            .isAppPushEnable()

    /**
     * Example: type 5, status 1 posts {"settings":[{"type":5,"status":1}]}. Success is judged by
     * the message text "success", not by isSuccess() as in fetchSettings. Every failure, including
     * 403, bad JSON and network errors, returns false after a fail stat event.
     */
    fun modifySetting(type: Int, status: Int): Boolean {
        return try {
            val settingsUrl =
                "${Uri.parse(
                    "${apiConfig.host}/api/${apiConfig.apiVersion}/settings_notification/modify"
                ).buildUpon()}"
            val json = JSONObject().put(
                "settings",
                JSONArray().put(
                    JSONObject().put("type", type)
                        .put("status", status)
                )
            )
            val startTime = System.currentTimeMillis()
            val jsonString = networkClient.postMap(
                settingsUrl, json.toString(), null
            )
            val response: BaseResp<Any?> = GsonProvider.gson.fromJson(
                jsonString, BaseRespTypeToken().type
            )

            if (response.permissionStatus == 403) {
                throw ForbiddenException(response.permissionStatus)
            }

            if ("success" == response.message) {
                // Unlike fetchSettings, this duration covers both the request and the parsing.
                val duration = System.currentTimeMillis() - startTime
                sendEvent(
                    BuzzStatEvents.RdPushSettingNotify(
                        result = "success", type = type, status = status, duration = duration
                    )
                )
                true
            } else {
                val errorCode = response.errorCode
                throw ServerRespException(
                    errorCode = errorCode,
                    resp = JsonParser().parse(jsonString)
                )
            }
        } catch (e: Exception) {
            val errorCode = e.getErrorCode2()
            val errorMessage = e.toString()
            val errorDesc = e.message
            sendEvent(
                BuzzStatEvents.RdPushSettingNotify(
                    errorCode, errorDesc, errorMessage, "fail", type, status
                )
            )
            false
        }
    }
}
