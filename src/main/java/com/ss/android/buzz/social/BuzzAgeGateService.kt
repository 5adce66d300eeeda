/*
 * Implements the account actions behind an age gate. It reports a config flag, shows a birthday
 * dialog in the current activity, and posts a birthday string to the user info endpoint in the
 * background. The dialog and the post are separate calls that share no state.
 */
package com.ss.android.buzz.social

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.ss.android.application.app.core.AppController
import com.ss.android.application.social.account.AccountActions
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class BuzzAgeGateService : AccountActions {
    /**
     * Returns the login age gate flag from model config; it does not check any session.
     */
    override fun isLoggedIn(): Boolean {
        return BuzzModelConfig.loginAgeGateShow.value
    }

    override fun dispatch(birthday: String) {
        // Each call starts a new scope on the API dispatcher that nothing keeps, so the request
        // cannot be cancelled and the caller gets no result back.
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            val urlBuilder = UrlBuilder(BaseUrls.API_BASE_URL + "/api/" + BaseUrls.apiVersion +
                    "/community/update_user_info")

            val params = JSONObject()
            params.put("birthday", birthday)
            // Any exception from the post, or from parsing the reply as BaseResp, ends the
            // coroutine without reaching the caller.
            try {
                val response = NetworkClient.getInstance().postMap(urlBuilder.toString(), params.toString(), null)
                GsonProvider.getGson().fromJson(response, BaseResp::class.java)
            } catch (e: Exception) {
                return@launch
            }
        }
    }

    /**
     * The dialog appears only when the current activity is a FragmentActivity. Otherwise nothing
     * is shown and neither callback runs.
     */
    override fun login(
        eventParamHelper: EventParams,
        cancelCallBack: () -> Unit,
        callback: (String) -> Unit,
        layoutStyle: String
    ) {
        (AppController.getInstance().currentActivity as? FragmentActivity)
            ?.apply {
                BirthdayGateDialog().apply {
                        val bundle = Bundle()
                        // The event params reach the dialog through its arguments bundle.
                        eventParamHelper.attachToBundle(bundle)
                        arguments = bundle
                        onDateSelected = callback
                        dismissCallback = cancelCallBack
                        style = layoutStyle
                    }
                    .show(supportFragmentManager, "AgeGateDialog")
            }
    }
}
