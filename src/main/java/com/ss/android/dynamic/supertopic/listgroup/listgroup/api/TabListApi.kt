/*
 * Fetches a user's topic tab list from the configured API and returns it as a
 * SuperTopicListGroupDataResp. fetchTabList builds the URL from the shared RequestContext, sends a
 * GET through the default NetworkClient and decodes the response text with Gson via
 * ResponseTypeToken. Any Exception raised along the way is caught and returned in the result's
 * exception field instead of being thrown, including the forbidden and server errors the method
 * raises itself.
 */
package com.ss.android.dynamic.supertopic.listgroup.listgroup.api

import android.net.Uri

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.dynamic.supertopic.listgroup.listgroup.model.SuperTopicListGroupDataResp
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

object TabListApi {
  private val apiConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
  private val networkClient: NetworkClient = NetworkClient.getDefault()

  /**
   * The subclass captures the full generic type, so Gson can decode the nested data field instead
   * of losing it to erasure.
   */
  class ResponseTypeToken : TypeToken<BaseResp<SuperTopicListGroupDataResp>>()


  fun fetchTabList(userId: Long?): SuperTopicListGroupDataResp {

    val apiBuilder = Uri.parse(
            "${apiConfig.baseUrl}/api/${apiConfig.apiVersion}/topic/tab_list")
            .buildUpon()

    // without a given user the current account is queried
    val targetUserId = if(userId == null || userId == 0L)
      AccountUtils.getUserId().toString()
    else userId.toString()

    apiBuilder.appendQueryParameter("target_user_id", targetUserId)
    val api = apiBuilder.toString()
    return try {
      val respJson = networkClient.get(api)
      val resp = GsonProvider.getGson().fromJson(respJson, ResponseTypeToken().type) as
              BaseResp<SuperTopicListGroupDataResp>

      // The 403 check runs before isSuccess, so a forbidden response becomes ForbiddenException
      // rather than a generic server error; both throws end up in the catch below.
      if(resp.permissionStatus == 403) {
        throw ForbiddenException(resp.permissionStatus)
      }else if (!resp.isSuccess()) {
        throw ServerRespException(resp.errorCode, null, JsonParser().parse(respJson))
      } else {
        resp.data!!
      }
    } catch (e: java.lang.Exception) {
      SuperTopicListGroupDataResp(exception = e)
    }
  }
}
