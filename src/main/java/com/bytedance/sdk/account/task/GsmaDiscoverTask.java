/*
 * Task for the GSMA discover step. parseSuccess reads auth_url from the data object into
 * discoverData, and parseError fills discoverData's error fields. buildResponse then creates a
 * GsmaDiscoverResponse tagged with type, carrying either that URL or the error. discoverData is
 * the state shared between the parse hooks and buildResponse. startTime is set at construction and
 * used for the timed log event.
 */
package com.bytedance.sdk.account.task;

import android.content.Context;

import com.bytedance.sdk.account.api.gsma.GsmaDiscoverResponse;
import com.bytedance.sdk.account.api.response.BaseApiResponse;
import com.bytedance.sdk.account.base.BaseApiTask;
import com.bytedance.sdk.account.base.ResponseParser;
import com.bytedance.sdk.account.common.BaseResponseData;
import com.bytedance.sdk.account.monitor.EventLogger;
import com.bytedance.sdk.account.net.ApiRequest;
import com.bytedance.sdk.account.net.ApiResponse;
import com.bytedance.sdk.account.passport.task.callback.GsmaDiscoverCallback;

import org.json.JSONObject;

public final class GsmaDiscoverTask extends BaseApiTask
{
  public DiscoverData discoverData = new DiscoverData();
  public long startTime = System.currentTimeMillis();
  /**
   * Not set in this class, so it stays 0 unless assigned from outside. It becomes the response
   * type in buildResponse.
   */
  public int type;

  @Override
  public final void reportEvent(BaseApiResponse response)
  {
    GsmaDiscoverResponse discoverResponse = (GsmaDiscoverResponse)response;
    long l = System.currentTimeMillis() - this.startTime;
    EventLogger.logTimedEvent(this.contextRef.get(), "passport_gsma_discover", l, discoverResponse, null);
    // The result is logged only on failure; a success records just the timed event.
    if (!discoverResponse.success)
    {
      EventLogger.logResult(this.contextRef.get(), discoverResponse);
    }
  }

  @Override
  public final void parseError(JSONObject error, JSONObject response)
  {
    ResponseParser.fillErrorData(this.discoverData, error, response);
  }

  @Override
  public final void parseSuccess(JSONObject response, JSONObject data)
    throws Exception
  {
    // With a null data object authUrl stays null. optString gives an empty string, not null, when
    // auth_url is absent.
    if (data != null)
      this.discoverData.authUrl = data.optString("auth_url");
  }

  @Override
  public final BaseApiResponse buildResponse(boolean success, ApiResponse apiResponse)
  {
    GsmaDiscoverResponse discoverResponse = new GsmaDiscoverResponse(success, this.type);
    if (success)
    {
      // Only authUrl is copied on success; error fields are copied only on failure.
      discoverResponse.authUrl = this.discoverData.authUrl;
    }
    else
    {
      discoverResponse.error = this.discoverData.error;
      discoverResponse.errorMsg = this.discoverData.errorMsg;
    }
    return discoverResponse;
  }

  public GsmaDiscoverTask(Context context, ApiRequest request, GsmaDiscoverCallback callback)
  {
    super(context, request, callback);
  }

  public static final class DiscoverData extends BaseResponseData
  {
    public String authUrl;

    /**
     * The constructor is private, but the outer class can still call it, as its discoverData field
     * does.
     */
    private DiscoverData() {}
  }
}
