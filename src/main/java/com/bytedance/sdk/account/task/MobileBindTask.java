/*
 * Task for the mobile-bind API. The caller's MobileBindData is the shared state: parseSuccess
 * stores the parsed user and raw JSON in it, and parseError fills its error fields and raw JSON.
 * buildResponse wraps that same object in an ApiDataResponse of type 1013. reportEvent logs the
 * outcome as passport_mobile_bind together with the request.
 */
package com.bytedance.sdk.account.task;

import android.content.Context;

import com.bytedance.sdk.account.api.response.ApiDataResponse;
import com.bytedance.sdk.account.api.response.BaseApiResponse;
import com.bytedance.sdk.account.base.BaseApiTask;
import com.bytedance.sdk.account.base.ResponseParser;
import com.bytedance.sdk.account.monitor.EventLogger;
import com.bytedance.sdk.account.net.ApiRequest;
import com.bytedance.sdk.account.net.ApiResponse;
import com.bytedance.sdk.account.data.MobileBindData;
import com.bytedance.sdk.account.passport.task.callback.MobileBindCallback;

import org.json.JSONObject;

public final class MobileBindTask extends BaseApiTask
{
  public MobileBindData bindData;

  @Override
  public final void reportEvent(BaseApiResponse response)
  {
    EventLogger.logApiEvent("passport_mobile_bind", "mobile", null, (ApiDataResponse)response, apiRequest);
  }

  @Override
  public final BaseApiResponse buildResponse(boolean success, ApiResponse apiResponse)
  {
    // The same bindData object is wrapped whether or not the call succeeded, so callers read
    // either result or the error fields from it.
    return new ApiDataResponse<>(success, 1013, this.bindData);
  }

  @Override
  public final void parseSuccess(JSONObject response, JSONObject data)
    throws Exception
  {
    this.bindData.result = ResponseParser.UserParser.parseUser(response);
    // rawResponse is set on both the success and error paths, so the full JSON is always available
    // to callers.
    this.bindData.rawResponse = response;
  }

  @Override
  public final void parseError(JSONObject error, JSONObject response)
  {
    ResponseParser.fillError(this.bindData, error);
    this.bindData.rawResponse = response;
  }

  public MobileBindTask(Context context, ApiRequest request, MobileBindData bindData, MobileBindCallback callback)
  {
    super(context, request, callback);
    // The task keeps a reference to the caller's object and changes it in place.
    this.bindData = bindData;
  }
}
