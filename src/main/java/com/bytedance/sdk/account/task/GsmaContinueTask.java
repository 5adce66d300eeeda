/*
 * Task for the continue step of GSMA login, built on the BaseApiTask hooks. On success
 * parseSuccess parses the user from the whole response JSON. On failure parseError copies error
 * fields into params. buildResponse then turns whichever was filled into a GsmaContinueResponse.
 * startTime is set when the task object is created, so reportEvent measures elapsed time from
 * creation until the report.
 */
package com.bytedance.sdk.account.task;

import android.content.Context;

import com.bytedance.sdk.account.api.gsma.GsmaContinueResponse;
import com.bytedance.sdk.account.api.response.BaseApiResponse;
import com.bytedance.sdk.account.base.BaseApiTask;
import com.bytedance.sdk.account.base.ResponseParser;
import com.bytedance.sdk.account.common.BaseResponseData;
import com.bytedance.sdk.account.monitor.EventLogger;
import com.bytedance.sdk.account.net.ApiRequest;
import com.bytedance.sdk.account.net.ApiResponse;
import com.bytedance.sdk.account.passport.task.callback.GsmaContinueCallback;
import com.bytedance.sdk.account.user.UserInfo;

import org.json.JSONObject;

public final class GsmaContinueTask extends BaseApiTask
{
  public long startTime = System.currentTimeMillis();

  public UserInfo result;

  /**
   * Collects error and errorMsg from parseError so that buildResponse can copy them onto a failed
   * response.
   */
  public BaseResponseData params = new BaseResponseData();

  @Override
  public final void reportEvent(BaseApiResponse response)
  {
    GsmaContinueResponse continueResponse = (GsmaContinueResponse)response;
    long l = System.currentTimeMillis() - this.startTime;
    // Logs the elapsed milliseconds under gsma_login_continue, then logs the result whether it
    // succeeded or failed.
    EventLogger.logTimedEvent(this.contextRef.get(), "gsma_login_continue", l, continueResponse, 
      null);
    EventLogger.logResult(this.contextRef.get(), continueResponse);
  }

  @Override
  public final void parseError(JSONObject error, JSONObject response)
  {
    ResponseParser.fillErrorData(this.params, error, response);
  }

  @Override
  public final void parseSuccess(JSONObject response, JSONObject data)
    throws Exception
  {
    this.result = ResponseParser.UserParser.parseUser(response);
  }

  @Override
  public final BaseApiResponse buildResponse(boolean success, ApiResponse apiResponse)
  {
    // The response type is always 10025. userInfo stays null if parseSuccess never set result.
    GsmaContinueResponse continueResponse = new GsmaContinueResponse(success, 10025);
    if (success)
      continueResponse.userInfo = this.result;
    else {
      continueResponse.error = this.params.error;
      continueResponse.errorMsg = this.params.errorMsg;
    }
    return continueResponse;
  }

  public GsmaContinueTask(Context context, ApiRequest request, GsmaContinueCallback callback)
  {
    super(context, request, callback);
  }
}
