/*
 * Performs the GSMA authorization request itself instead of using the parse and build hooks, which
 * are empty here. execute calls login, which checks the URL, decodes it and lets checkNetwork
 * choose a network path for a GET that must answer with a redirect carrying code and state. A
 * non-WiFi active network fetches directly, and WiFi with mobile data off fails. WiFi with mobile
 * data on and useMobileFallback set goes to requestCellularNetwork on API 21+ or forceMobileRoute
 * below that. The API 21+ path returns null and later hands its response to deliverResponse from a
 * network callback, so a null from login means the answer is pending. connectionChecker, when
 * present, limits how long the network switch may take.
 */
package com.bytedance.sdk.account.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.bytedance.sdk.account.api.gsma.GsmaAuthResponse;
import com.bytedance.sdk.account.api.response.BaseApiResponse;
import com.bytedance.sdk.account.base.BaseApiTask;
import com.bytedance.sdk.account.net.ApiRequest;
import com.bytedance.sdk.account.net.ApiResponse;
import com.bytedance.sdk.account.passport.task.callback.GsmaLoginCallback;
import com.bytedance.sdk.account.settings.NetworkSettings;
import com.bytedance.sdk.account.settings.TimeoutChecker;
import com.bytedance.sdk.account.utils.NetworkUtils;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class GsmaLoginTask extends BaseApiTask
{
  /**
   * Kept as given. login decodes a copy for the request and stores both forms on the AuthResult.
   */
  public String url;
  /**
   * Optional; when null, neither switching path checks for timeout.
   */
  public TimeoutChecker connectionChecker;
  /**
   * When false, WiFi together with enabled mobile data fails with -31 instead of switching to
   * cellular.
   */
  public boolean useMobileFallback;

  public GsmaLoginTask(Context context, String url, boolean useMobileFallback, ApiRequest request, TimeoutChecker connectionChecker, GsmaLoginCallback callback)
  {
    super(context, request, callback);
    this.url = url;
    this.connectionChecker = connectionChecker;
    this.useMobileFallback = useMobileFallback;
  }

  /**
   * Left empty because fetchAuthCode reads the answer from the redirect's Location header, not
   * from a JSON body.
   */
  @Override
  public final void parseSuccess(JSONObject response, JSONObject data)
    throws Exception
  {
  }

  @Override
  public final void parseError(JSONObject error, JSONObject response)
  {
  }

  /**
   * Returns null; login and the network callback build their own GsmaAuthResponse.
   */
  @Override
  public final BaseApiResponse buildResponse(boolean success, ApiResponse apiResponse)
  {
    return null;
  }

  /**
   * Returns login's result directly, which is null when the response will come later through
   * deliverResponse.
   */
  @Override
  public final BaseApiResponse execute()
  {
    return login();
  }

  @Override
  public final void reportEvent(BaseApiResponse response)
  {
    GsmaAuthResponse authResponse = (GsmaAuthResponse)response;
  }

  public final GsmaAuthResponse login()
  {
    // Starts as success with type -1. Each failure path sets success to false and fills error and
    // detailErrorMsg.
    GsmaAuthResponse response = new GsmaAuthResponse(true, -1);
    // Rejects an empty URL or one that URLUtil.isNetworkUrl does not accept (http or https) with
    // -24, before any network work.
    if ((TextUtils.isEmpty(this.url)) || (!URLUtil.isNetworkUrl(this.url)))
    {
      response.success = false;
      response.error = -24;
      response.detailErrorMsg = "GSMA认证url非法";
      return response;
    }
    try
    {
      // Uri.decode turns percent escapes back into characters, for example %3A becomes a colon,
      // before the URL is fetched.
      String decodedUrl = Uri.decode(this.url);
      GsmaAuthResponse.AuthResult result = checkNetwork(decodedUrl);
      // null means the result is delivered later through the network callback
      if (result == null)
      {
        return null;
      }
      // A failed result is still attached below, so callers get the location and both URLs along
      // with the error code.
      if (result.failed)
      {
        response.success = false;
        response.error = result.errorCode;
        response.detailErrorMsg = result.errorMsg;
      }
      result.originalUrl = this.url;
      result.decodedUrl = decodedUrl;
      response.authResult = result;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      response.success = false;
      // -18 is the catch-all code for exceptions, here and in each helper below.
      response.error = -18;
      response.detailErrorMsg = exception.getMessage();
    }
    return response;
  }

  private GsmaAuthResponse.AuthResult checkNetwork(String decodedUrl)
  {
    GsmaAuthResponse.AuthResult result = new GsmaAuthResponse.AuthResult();
    Context context = this.contextRef.get();
    if (context == null)
    {
      result.failed = true;
      result.errorCode = -18;
      result.errorMsg = "context is null";
      return result;
    }
    // The literal "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    if (connectivityManager == null)
    {
      result.failed = true;
      result.errorCode = -18;
      result.errorMsg = "connectactivity manager is null";
      return result;
    }
    try
    {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      // No active network, or one reported unavailable, ends with -30.
      if ((networkInfo != null) && (networkInfo.isAvailable()))
      {
        // WiFi is active: the auth request has to go over mobile data
        if (networkInfo.getType() == 1)
        {
          // Reads the mobile-data switch through the non-public getMobileDataEnabled method,
          // because while WiFi is active the mobile link is not the active network.
          Method method = connectivityManager.getClass().getDeclaredMethod("getMobileDataEnabled", new Class[0]);
          if (method == null)
          {
            result.failed = true;
            result.errorCode = -34;
            result.errorMsg = "低版本反射调用方法时，方法为空";
            return result;
          }
          method.setAccessible(true);
          if (((Boolean)method.invoke(connectivityManager, new Object[0])).booleanValue())
          {
            if (this.useMobileFallback)
            {
              // requestNetwork with a NetworkCallback needs API 21, so older devices use the
              // routing methods of forceMobileRoute.
              if (Build.VERSION.SDK_INT >= 21)
                return requestCellularNetwork(decodedUrl);
              return forceMobileRoute(decodedUrl);
            }
            result.failed = true;
            result.errorCode = -31;
            result.errorMsg = "不支持当WiFi和移动网络同时存在";
            return result;
          }
          // WiFi is active and mobile data is off, so there is no cellular path and the result is
          // -29.
          result.failed = true;
          result.errorCode = -29;
          result.errorMsg = "纯WiFi网络";
          return result;
        }
        // The active network is not WiFi, for example mobile, so the default route is used and no
        // Network is bound.
        return fetchAuthCode(null, decodedUrl);
      }
      result.failed = true;
      result.errorCode = -30;
      result.errorMsg = "network unavailable";
      return result;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      result.failed = true;
      result.errorCode = -18;
      result.errorMsg = exception.getMessage();
    }
    return result;
  }

  // Asks for a cellular network and delivers the response from the callback; returns null when the request was made.
  private GsmaAuthResponse.AuthResult requestCellularNetwork(final String authUrl)
  {
    try
    {
      Context context = this.contextRef.get();
      if (context == null)
      {
        GsmaAuthResponse.AuthResult result = new GsmaAuthResponse.AuthResult();
        result.failed = true;
        result.errorCode = -32;
        result.errorMsg = "context is null";
        return result;
      }
      final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      if (connectivityManager != null)
      {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Capability 12 is NET_CAPABILITY_INTERNET and transport 0 is TRANSPORT_CELLULAR, so only
        // a cellular network with internet satisfies the request.
        builder.addCapability(12);
        builder.addTransportType(0);
        connectivityManager.requestNetwork(builder.build(), new ConnectivityManager.NetworkCallback()
        {
          @Override
          public final void onAvailable(Network network)
          {
            GsmaAuthResponse response = new GsmaAuthResponse(true, -1);
            // If the context has been released, nothing is delivered, but the callback is still
            // unregistered below.
            if (GsmaLoginTask.this.contextRef.get() != null)
            {
              // The timeout is checked only once a network arrives. A network that arrives late
              // gives -35 without a fetch.
              if ((GsmaLoginTask.this.connectionChecker != null) && (GsmaLoginTask.this.connectionChecker.isTimeout()))
              {
                response.success = false;
                response.error = -35;
                response.detailErrorMsg = "gsma login time out";
                GsmaLoginTask.this.deliverResponse(response);
              }
              else
              {
                // Passing the Network binds the connection to this cellular link, so the request
                // does not go over the WiFi default.
                GsmaAuthResponse.AuthResult result = GsmaLoginTask.this.fetchAuthCode(network, authUrl);
                if (result.failed)
                {
                  response.success = false;
                  response.error = result.errorCode;
                  response.detailErrorMsg = result.errorMsg;
                }
                result.originalUrl = GsmaLoginTask.this.url;
                result.decodedUrl = authUrl;
                response.authResult = result;
                GsmaLoginTask.this.deliverResponse(response);
              }
            }
            // Unregistering after the first onAvailable stops further callbacks and releases the
            // cellular network request.
            connectivityManager.unregisterNetworkCallback(this);
          }
        });
      }
      return null;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      GsmaAuthResponse.AuthResult result = new GsmaAuthResponse.AuthResult();
      result.failed = true;
      result.errorCode = -18;
      result.errorMsg = exception.getMessage();
      return result;
    }
  }

  // Before API 21: routes the request over mobile data through hidden ConnectivityManager methods.
  private GsmaAuthResponse.AuthResult forceMobileRoute(String authUrl)
  {
    GsmaAuthResponse.AuthResult result = new GsmaAuthResponse.AuthResult();
    try
    {
      Context context = this.contextRef.get();
      if (context == null)
      {
        result.failed = true;
        result.errorCode = -32;
        result.errorMsg = "context is null";
        return result;
      }
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
      if (connectivityManager == null)
      {
        result.failed = true;
        result.errorCode = -33;
        result.errorMsg = "connectactivity manager is null";
        return result;
      }
      Class managerClass = connectivityManager.getClass();
      // getMethod throws NoSuchMethodException when a method is absent, and the outer catch turns
      // that into -18.
      Method startMethod = managerClass.getMethod("startUsingNetworkFeature", new Class[] { Integer.TYPE, String.class });
      Method routeMethod = managerClass.getMethod("requestRouteToHost", new Class[] { Integer.TYPE, Integer.TYPE });
      Method stopMethod = managerClass.getMethod("stopUsingNetworkFeature", new Class[] { Integer.TYPE, String.class });
      if ((startMethod == null) || (routeMethod == null))
      {
        result.failed = true;
        result.errorCode = -34;
        result.errorMsg = "低版本反射调用方法时，方法为空";
        return result;
      }
      // Asks for the enableHIPRI feature on network type 0 (TYPE_MOBILE). A reply of -1 is treated
      // as refusal, so the feature is released and -36 returned.
      Integer startResult = (Integer)startMethod.invoke(connectivityManager, new Object[] { Integer.valueOf(0), "enableHIPRI" });
      if (startResult.intValue() == -1)
      {
        stopMethod.invoke(connectivityManager, new Object[] { Integer.valueOf(0), "enableHIPRI" });
        result.failed = true;
        result.errorCode = -36;
        result.errorMsg = "切换移动网络失败";
        return result;
      }
      boolean connected = false;
      int i = 0;
      // wait for the high-priority mobile network (type 5) to connect
      while (i < 5)
      {
        try
        {
          // If getNetworkInfo(5) returns null, the resulting exception is caught below, the
          // feature is released, and -18 is returned.
          NetworkInfo.State state = connectivityManager.getNetworkInfo(5).getState();
          if (state.compareTo(NetworkInfo.State.CONNECTED) == 0)
          {
            connected = true;
            break;
          }
          Thread.sleep(500L);
          if ((this.connectionChecker != null) && (this.connectionChecker.isTimeout()))
          {
            stopMethod.invoke(connectivityManager, new Object[] { Integer.valueOf(0), "enableHIPRI" });
            result.failed = true;
            result.errorCode = -35;
            result.errorMsg = "gsma login time out";
            return result;
          }
        }
        catch (Throwable throwable)
        {
          stopMethod.invoke(connectivityManager, new Object[] { Integer.valueOf(0), "enableHIPRI" });
          result.failed = true;
          result.errorCode = -18;
          result.errorMsg = throwable.getMessage();
          return result;
        }
        i++;
      }
      // All 5 polls passed without CONNECTED, so the feature is released and the result is the
      // same -35 as an explicit timeout.
      if (!connected)
      {
        stopMethod.invoke(connectivityManager, new Object[] { Integer.valueOf(0), "enableHIPRI" });
        result.failed = true;
        result.errorCode = -35;
        result.errorMsg = "gsma login time out";
        return result;
      }
      // requestRouteToHost takes an IPv4 address packed into an int, so the route host is resolved
      // first and then routed over type 5.
      int hostAddress = NetworkUtils.lookupHost(NetworkUtils.getRouteHost());
      if (((Boolean)routeMethod.invoke(connectivityManager, new Object[] { Integer.valueOf(5), Integer.valueOf(hostAddress) })).booleanValue())
      {
        // Fetches over the default connection path with no bound Network, then releases the
        // feature whether or not the fetch failed.
        result = fetchAuthCode(null, authUrl);
        stopMethod.invoke(connectivityManager, new Object[] { Integer.valueOf(0), "enableHIPRI" });
        return result;
      }
      // A refused route gives -36, the same code as a refused feature start.
      stopMethod.invoke(connectivityManager, new Object[] { Integer.valueOf(0), "enableHIPRI" });
      result.failed = true;
      result.errorCode = -36;
      result.errorMsg = "切换移动网络失败";
      return result;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      result.failed = true;
      result.errorMsg = exception.getMessage();
      result.errorCode = -18;
    }
    return result;
  }

  /**
   * Issues one GET to authUrl, over the given Network on API 21+ and otherwise over the default
   * path. It then classifies the redirect: code and state mean success, error gives -25, a missing
   * Location gives -27, anything else gives -28, and a non-redirect status gives -26.
   */
  public final GsmaAuthResponse.AuthResult fetchAuthCode(Network network, String authUrl)
  {
    GsmaAuthResponse.AuthResult result = new GsmaAuthResponse.AuthResult();
    HttpURLConnection connection = null;
    try
    {
      URL requestUrl = new URL(authUrl);
      if ((network != null) && (Build.VERSION.SDK_INT >= 21))
        connection = (HttpURLConnection)network.openConnection(requestUrl);
      else
        connection = (HttpURLConnection)requestUrl.openConnection();
      // Redirects are not followed, because the answer is in the Location header of the first
      // response.
      connection.setInstanceFollowRedirects(false);
      // Both timeouts come from NetworkSettings and are cast from long to int.
      connection.setConnectTimeout((int)NetworkSettings.getInstance(this.contextRef.get()).getTimeout());
      connection.setReadTimeout((int)NetworkSettings.getInstance(this.contextRef.get()).getTimeout());
      connection.setRequestMethod("GET");
      connection.setUseCaches(false);
      connection.setRequestProperty("Charset", "UTF-8");
      connection.connect();
      int responseCode = connection.getResponseCode();
      // Only 301, 302, 303, 307 and 308 count as redirects. A 200, for example, fails with -26 and
      // puts the status in the message.
      if ((responseCode != 301) && (responseCode != 302) && (responseCode != 303) && (responseCode != 307) && (responseCode != 308))
      {
        result.failed = true;
        result.errorMsg = "链接没有重定向，responseCode:" + String.valueOf(responseCode);
        result.errorCode = -26;
      }
      else
      {
        String location = connection.getHeaderField("Location");
        // location is stored before any check, so it is present on the failure results below as
        // well.
        result.location = location;
        if (TextUtils.isEmpty(location))
        {
          result.failed = true;
          result.errorMsg = "重定向url为空";
          result.errorCode = -27;
        }
        else
        {
          Uri uri = Uri.parse(location);
          // Substring checks on the whole Location. For example, "...?code=abc&state=xyz" yields
          // code abc and state xyz. A parameter missing from the query comes back as null.
          if ((location.contains("code=")) && (location.contains("state=")))
          {
            result.code = uri.getQueryParameter("code");
            result.state = uri.getQueryParameter("state");
          }
          else if (location.contains("error="))
          {
            result.failed = true;
            String error = uri.getQueryParameter("error");
            String description = uri.getQueryParameter("error_description");
            if (description == null)
              description = uri.getQueryParameter("description");
            result.errorMsg = (error + " : " + description);
            result.errorCode = -25;
          }
          else
          {
            result.failed = true;
            result.errorMsg = "重定向url没有code、state或error信息";
            result.errorCode = -28;
          }
        }
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      result.failed = true;
      result.errorMsg = exception.getMessage();
      result.errorCode = -18;
    }
    finally
    {
      // Runs on every path, including exceptions, so the connection is always released.
      if (connection != null)
        connection.disconnect();
    }
    return result;
  }
}
