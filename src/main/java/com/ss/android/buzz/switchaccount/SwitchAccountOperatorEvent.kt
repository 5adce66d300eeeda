/*
 * Carries the outcome of an account-switch operation as a statistic whose fields carry Gson names,
 * and sends it. On failure it first reads two cookies on a background dispatcher, then records
 * whether they match and whether the first one contains multi_sids. checkAccountCookies is the
 * sending entry point: success reports at once on the caller's thread, while failure reports later
 * from a launched coroutine, after the cookie fields are filled.
 */
package com.ss.android.buzz.switchaccount

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.event.sendEvent
import android.webkit.CookieManager
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SwitchAccountOperatorEvent constructor(
        @SerializedName("result")
        val result: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("code")
        val code: Int? = null,
        @SerializedName("error_msg")
        val errorMsg: String? = null,
        @SerializedName("has_network")
        val hasNetwork: String? = null,
        cookieIsub: String? = null,
        cookieI16: String? = null,
        @SerializedName("cookie_equals")
        var cookieEquals: Int = 1,
        @SerializedName("has_multi_sids")
        var hasMultiSids: Int = 1
): SwitchAccountStatisticBase() {

    /**
     * Serialized under cookie_isub; in the failure path the cookie read overwrites the constructor
     * value.
     */
    @SerializedName("cookie_isub")
    private var cookieIsub: String? = cookieIsub

    @SerializedName("cookie_i16")
    private var cookieI16: String? = cookieI16

    fun checkAccountCookies() {
        if (result == "fail") {// on failure, attach the cookie state before reporting
            GlobalScope.launch(ThreadPools.backgroundDispatcher) {
                // A failed cookie read is swallowed and leaves null, so the event is still sent.
                var curIsub: String? = null
                try {
                    curIsub = CookieUtils.getCookieSafely(CookieManager.getInstance(), "cookie-host-a.example")
                } catch (e: Exception) {
                }
                cookieIsub = curIsub
                var curI16: String? = null
                try {
                    curI16 = CookieUtils.getCookieSafely(CookieManager.getInstance(), "cookie-host-b.example")
                } catch (e: Exception) {
                }
                // String?.equals treats two nulls as equal, so two missing cookies report
                // cookie_equals 1; cookieI16 is only overwritten when the values differ.
                cookieEquals = if (curI16.equals(cookieIsub, false)) {
                    1
                } else {
                    cookieI16 = curI16
                    0
                }
                hasMultiSids = if (cookieIsub?.contains("multi_sids", false) == true) 1 else 0
                this@SwitchAccountOperatorEvent.sendEvent(BaseApplication.getInstance())
            }
        } else {
            this@SwitchAccountOperatorEvent.sendEvent(BaseApplication.getInstance())
        }
    }

    override fun getTagName(): String {
        return "rd_switch_account_operator"
    }

}
