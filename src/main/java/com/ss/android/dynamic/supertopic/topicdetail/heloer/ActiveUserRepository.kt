/*
 * Fetches one page of a topic's active-user list over HTTP and hands back a HeloerResult in every
 * case. fetchActiveUsers builds the URL from the shared config's host and API version and parses
 * the body as BaseResp. It returns the payload on success and turns a 403 permission status, a
 * server error code or any thrown exception into a HeloerResult carrying that exception.
 * fetchActiveUsersPage is the suspending entry point with a fixed page size.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.HeloerResult
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

import kotlinx.coroutines.coroutineScope

object ActiveUserRepository {

  private val config = ServiceRegistry.getFirst(ConfigHolder::class.java).config
  private val networkClient = NetworkClient.getDefault()

  /**
   * The token is sent as the "offset" parameter and topic_id as "forum_id". Every exception thrown
   * in the try block, including the two built here, comes back as HeloerResult(exception = e)
   * rather than propagating, so callers must inspect that field.
   */
  fun fetchActiveUsers(
    topic_id: Long,
    userType: String,
    token: Int,
    count: Int
  ): HeloerResult {
    val urlBuilder = UrlBuilder("${config.host}/api/${config.apiVersion}/topic/active_user_list_v2")
    urlBuilder.addParam("user_type", userType)
    urlBuilder.addParam("offset", token)
    urlBuilder.addParam("count", count)
    urlBuilder.addParam("forum_id", topic_id)
    try {
      val res = networkClient.get(urlBuilder.build())
      val rawResponse = GsonProvider.getGson()
          .fromJson<BaseResp<HeloerResult>>(res, object : TypeToken<BaseResp<HeloerResult>>() {}.type)
      // The 403 check runs before isSuccess, so a forbidden status yields ForbiddenException even
      // when the rest of the response looks successful.
      if (rawResponse.permissionStatus == 403) {
        throw ForbiddenException(rawResponse.permissionStatus)
      } else if (rawResponse.isSuccess()) {
        // A success response with no data makes !! throw, and the catch below turns that into an
        // error result too.
        return rawResponse.data!!
      } else {
        throw ServerRespException(
            rawResponse.errorCode,
            resp = JsonParser().parse(res)
        )
      }
    } catch (e: Exception) {
      return HeloerResult(exception = e)
    }
  }


  /**
   * Fixes the page size at 15 and passes offset straight through as the token.
   */
  suspend fun fetchActiveUsersPage(topicId: Long, userType: String, offset: Int): HeloerResult {
    return coroutineScope {
      fetchActiveUsers(topicId, userType, offset, 15)
    }
  }
}
