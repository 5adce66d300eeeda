/*
 * Relays account-login outcomes to a callback of success, error code and tip. On login success it
 * first posts a bind request with a sync_history flag of 1 or 0 and reports by the server's reply.
 * Login errors give 10001, failed binding gives 10002, and limited accounts give the account's own
 * code or 10001.
 */
package com.ss.android.openplatform

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.sdk.account.api.model.AccountError
import com.ss.android.account.AccountListener
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.reflect.Type

internal object AuthSyncHelper {

  class SyncAccountListener(
      private val syncHistory: Boolean,
      private val callback: (success: Boolean, errorCode: Int, errorTip: String) -> Unit,
  ) : AccountListener() {
    override fun onError(error: AccountError?) {
      val errorTip = if (error != null) {
        error.errorMessage ?: ""
      } else {
        ""
      }
      callback(false, 10001, errorTip)
    }

    override fun onSuccess(error: AccountError?) {
      // The bind request runs in a coroutine on the common dispatcher, so the success-path
      // callback is invoked there rather than on the login callback's thread.
      CoroutineScope(ThreadPools.commonDispatcher).launch {
        val urlBuilder = UrlBuilder(BaseUrls.appBaseUrl + "/api/" + BaseUrls.apiVersion + "/community/bind_user")
        val postData = JSONObject().put("sync_history", if (syncHistory) 1 else 0)
        val resp: BaseResp
        try {
          val respString = NetworkClient.getInstance().postMap(urlBuilder.build(), postData.toString(), null)
          resp = GsonProvider.getDefaultGson().fromJson(respString, BaseResp::class.java as Type)
        } catch (e: Exception) {
          callback(false, 10002, e.toString())
          // Returning here keeps resp definitely assigned below; any network or parse failure
          // reports its exception text with 10002.
          return@launch
        }
        // Only a message of exactly success counts, and it is reported with code -1 and an empty
        // tip.
        if (resp.message == "success") {
          callback(true, -1, "")
        } else {
          callback(false, 10002, "authorize_fail")
        }
      }
    }

    override fun onAccountLimited(error: AccountError?, current: String?, ban: String?, failms: String?) {
      callback(false, error?.errorCode ?: 10001, "account_limit")
    }
  }
}
