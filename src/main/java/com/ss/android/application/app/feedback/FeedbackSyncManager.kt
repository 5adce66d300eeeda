/*
 * Reports feedback item ids to a server and, when the server accepts them, flushes a local cache.
 * markItemsSynced keeps the items whose status is not 2, copies their ids into an array and starts
 * an IO coroutine that calls uploadFeedbackIds. Only a true result leads to dbCache.flush().
 * uploadFeedbackIds builds a JSON body, posts it and parses the reply into ApiResponse with Gson.
 */
package com.ss.android.application.app.feedback

import com.bytedance.i18n.business.framework.legacy.service.constants.AbsConstants
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.network.ApiResponse
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class FeedbackSyncManager {
  private val dbCache = FeedbackNavigator.create(BaseApplication.getInstance())

  fun markItemsSynced(items: List<FeedbackItem>): Boolean {
    // If every item has status 2, nothing is uploaded.
    val filterList = items.filter { it.status != 2 }

    var index = 0
    if (filterList.isNotEmpty()) {
      val newFeedbackArr = LongArray(filterList.size)
      filterList.forEach {
        newFeedbackArr[index++] = it.id
      }
      GlobalScope.launch(Dispatchers.IO) {
        val flushResult = async {
          uploadFeedbackIds(newFeedbackArr)
        }
        val flushResultBool = flushResult.await()
        if (flushResultBool != null && flushResultBool) {
          async {
            dbCache?.flush()
          }
        }
      }
    }

    // The return value says whether an upload was started, not whether it succeeded, because the
    // method returns before the coroutine finishes. For example, three items with one at status 2
    // give index 2 and true.
    return index > 0
  }

  /**
   * The subclass captures the generic type ApiResponse<Any>, so Gson can parse into it at runtime.
   */
  class ResponseType : TypeToken<ApiResponse<Any>>()

  fun uploadFeedbackIds(ids: LongArray?): Boolean? {
    /**
     * Null or empty input returns null, which the caller treats the same as a failure.
     */
    if (ids == null || ids.isEmpty()) {
      return null
    }
    try {
      val root = JSONObject()
      val arr = JSONArray()
      ids.forEach { id ->
        arr.put(id)
      }
      // The body has the form {"ids":[id1,id2,...]}.
      root.put("ids", arr)
      val str = root.toString()
      val service = ServiceRegistry.getFirst(HttpClientApi::class.java)
      // The reply comes back synchronously, so this must run off the main thread, as
      // markItemsSynced does with Dispatchers.IO.
      val response = service.postBody(AbsConstants.FEEDBACK_SET_VALUE, str)

      val typeToken = ResponseType().type
      val apiResponse = GsonProvider.getGson().fromJson<ApiResponse<Any>?>(response, typeToken)
      // Success needs both non-null data and isSuccess(). Any other reply is reported with its raw
      // text and yields false.
      if (apiResponse?.data != null && apiResponse.isSuccess()) {
        return true
      }
      try {
        ExceptionReporter.report(
            RuntimeException("Take it Easy! Awesome response from api:$response"))
      } catch (ignored: Throwable) {
      }

      return false
    } catch (e: Exception) {
      // Any exception from building, posting or parsing ends as false. Errors thrown by the
      // reporter itself are swallowed, so the method still returns.
      try {
        ExceptionReporter.report(e)
      } catch (ignored: Throwable) {
      }

      return false
    }
  }
}
