/*
 * Handles the "getLocation" bridge call by turning the outcome of a location permission check into
 * a JS result. Params are parsed with Gson into GetLocationParams, and only
 * dynamicRequestPermission is read, to decide whether the user may be prompted. Every branch goes
 * through one LocationPermissionListener, either directly or through PermissionDelegate when the
 * system prompt is shown. Every result the listener sends is an error: "fail get location" when
 * granted and "permission deny" when denied. An exception anywhere in the handler yields
 * UN_HANDLE_EXCEPTION instead.
 */
package com.ss.android.buzz.magic.impl.jsgetlocation

import android.content.Context
import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.magic.JSError
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.JsResult
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@JsMethod(name = "getLocation")
internal class GetLocationMethod : JsMethodHandler {
    /**
     * Accepts every call, including one with null params.
     */
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInApp(
        context: Context,
        params: JSONObject,
        eventParamHelper: EventParams,
        callback: JsCallback
    ) {
        try {
            val str = params.toString()
            val locationParams =
                if (str.isNotEmpty())
                    // A Gson failure gives null, so malformed params are treated the same as
                    // absent ones.
                    try {
                        GsonProvider.getGson().fromJson<GetLocationParams>(str, GetLocationParams::class.java)
                    } catch (e: Exception) {
                        null
                    }
                else
                    null

            // If parsing gave null or the field is null, this defaults to true, so the user is
            // prompted unless the page explicitly passes false.
            val dynamicRequestPermission = locationParams?.dynamicRequestPermission ?: true

            // One listener serves all three branches, so every outcome reaches the same callback.
            val listener = LocationPermissionListener(context, callback)
            // 4: the location permission group
            if (PermissionHelper.hasPermissions(4)) {
                listener.onGranted()
            } else if (!dynamicRequestPermission) {
                // When prompting is not allowed, this reports a denial with an empty list and
                // shows no dialog.
                listener.onDenied(emptyList())
            } else {
                // Requesting a permission needs an Activity, and a context without one falls back
                // to denial below.
                val activity = context.getActivity()
                if (activity != null) {
                    PermissionHelper.requestPermissions(activity, PermissionDelegate(listener), 4)
                } else {
                    listener.onDenied(emptyList())
                }
            }
        } catch (e: Exception) {
            // This catches exceptions thrown while parsing, checking or requesting, but not those
            // raised later inside the listener's coroutine.
            callback.onResult(JsResult.error(JSError.UN_HANDLE_EXCEPTION))
        }
    }

    /**
     * Maps the two permission outcomes to JS error results that go to the page's callback.
     */
    class LocationPermissionListener(private val context: Context, private val callback: JsCallback) : PermissionCallback() {
        override fun onGranted() {
            // The result is sent from a coroutine on the context's coroutine context with the
            // common dispatcher, so it arrives after onGranted returns.
            CoroutineScope(context.coroutineContextOf() + ThreadPools.commonDispatcher).launch {
                val appInfoProvider = ServiceRegistry.getFirst(AppInfoProvider::class.java)
                // The service is looked up, but the request always ends with an error
                callback.onResult(JsResult.error(JSError.COMMON_ERROR, "fail get location"))
            }
        }

        /**
         * The denied list is ignored, and the message is the same for every cause of denial.
         */
        override fun onDenied(deniedPermissions: List<String>) {
            callback.onResult(JsResult.error(JSError.COMMON_ERROR, "permission deny"))
        }
    }

    /**
     * Forwards both permission outcomes unchanged to the wrapped callback.
     */
    class PermissionDelegate(private val delegate: PermissionCallback) : PermissionCallback() {
        override fun onGranted() {
            delegate.onGranted()
        }

        override fun onDenied(deniedPermissions: List<String>) {
            delegate.onDenied(deniedPermissions)
        }
    }
}
