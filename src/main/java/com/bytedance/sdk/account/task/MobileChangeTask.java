/*
 * Task for the mobile-change API, built like the bind task. The caller's MobileChangeData collects
 * the parsed user on success and the error fields on failure, plus the raw JSON either way.
 * buildResponse wraps that same object in an ApiDataResponse of type 1011, and reportEvent logs it
 * as passport_mobile_change with the request.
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
import com.bytedance.sdk.account.data.MobileChangeData;
import com.bytedance.sdk.account.passport.task.callback.MobileChangeCallback;

import org.json.JSONObject;

public final class MobileChangeTask extends BaseApiTask
{
  public MobileChangeData changeData;

  @Override
  public final void reportEvent(BaseApiResponse response)
  {
    EventLogger.logApiEvent("passport_mobile_change", "mobile", null, (ApiDataResponse)response, apiRequest);
  }

  @Override
  public final BaseApiResponse buildResponse(boolean success, ApiResponse apiResponse)
  {
    // Wraps the caller's changeData itself, so the returned data and the caller's object are the
    // same instance.
    return new ApiDataResponse<>(success, 1011, this.changeData);
  }

  @Override
  public final void parseSuccess(JSONObject response, JSONObject data)
    throws Exception
  {
    this.changeData.result = ResponseParser.UserParser.parseUser(response);
    // result is parsed from the whole response JSON; the data argument is not used.
    this.changeData.rawResponse = response;
  }

  @Override
  public final void parseError(JSONObject error, JSONObject response)
  {
    ResponseParser.fillError(this.changeData, error);
    // rawResponse is kept on failure too, so the full error JSON stays available beside the
    // extracted error fields.
    this.changeData.rawResponse = response;
  }

  public MobileChangeTask(Context context, ApiRequest request, MobileChangeData changeData, MobileChangeCallback callback)
  {
    super(context, request, callback);
    this.changeData = changeData;
  }
}
