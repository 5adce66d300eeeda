/*
 * Turns an authorization outcome into a JSON string, nesting the code and tip as error info under
 * a message of success or fail.
 */
package com.ss.android.openplatform

import com.ss.android.openplatform.model.ErrorInfo
import com.ss.android.openplatform.model.MessageResponse
import com.ss.android.utils.GsonProvider

internal object AuthResultFormatter {

  /**
   * 格式化授权结果. {"message":"success", data:{"error_code":xx, "description":xx}}
   */
  fun formatResult(success: Boolean, errorCode: Int, errorTip: String): String {
    val errorInfo = ErrorInfo(
      errorCode,
      errorTip
    )
    val messageResp = MessageResponse(
      if (success) {
        "success"
      } else {
        "fail"
      }, errorInfo
    )
    // For example, false, 10003 and an empty tip give message fail with data error_code 10003 and
    // an empty description.
    return GsonProvider.getGson().toJson(messageResp)
  }
}
