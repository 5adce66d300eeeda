/*
 * Turns network failures into numeric codes and fills request reports with network data.
 * classifyError maps an exception to a coarse type, and getErrorMessageRes turns that type into a
 * string resource. extractErrorCode gives a finer code and, for connect failures, takes the remote
 * address from the exception message into a caller-supplied array. Further helpers read carrier,
 * mobile subtype and Wi-Fi details, and they return null instead of throwing. putRequestTiming
 * fills a JSON object with ApiClient and TimingInfo data, and ConnectionReaper is a thread that
 * periodically prunes the connections of a ClientConnectionManager.
 */
package com.ss.android.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import app.buzz.share.lite.R;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.ttnet_wrapper.apiclient.ApiClient;
import com.bytedance.ttnet_wrapper.apiclient.TimingInfo;
import com.ss.android.utils.app.UrlBuilder;
import com.ss.android.utils.kit.LogConfig;
import com.ss.android.utils.kit.string.StringUtils;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtils2 {
    public static String sCachedString = "";
    public static final Object sCacheLock = new Object();
    public static volatile boolean sReaperStarted = false;
    public static final Object sReaperLock = new Object();
    public static String sNetworkOperator = null;
    public static ConnectionReaper sConnectionReaper = null;
    public static boolean sReaperCreated = false;
    public static volatile boolean sCleanerActive = false;
    /**
     * Errors from close are swallowed, so callers can use it in cleanup paths without another try
     * block. The tag argument isn't used.
     */
    public static void closeQuietly(Closeable closeable, String tag) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                LogConfig.isLoggable();
            }
        }
    }
    public static boolean isHttpResponseException(Throwable error) {
        return error instanceof HttpResponseException
                || error instanceof org.apache.http.client.HttpResponseException;
    }
    /**
     * Returns -1 when the throwable is neither HttpResponseException type, including null.
     */
    public static int getHttpStatusCode(Throwable error) {
        if (error instanceof HttpResponseException) {
            return ((HttpResponseException) error).getStatusCode();
        } else if (error instanceof org.apache.http.client.HttpResponseException) {
            return ((org.apache.http.client.HttpResponseException) error).getStatusCode();
        }
        return -1;
    }
    /**
     * The order of checks matters, because the specific socket and timeout types are also
     * IOExceptions and must be matched before the IOException fallback. For example, a
     * SocketTimeoutException gives 14, or 12 when a non-null context shows no network.
     */
    public static int classifyError(Context context, Throwable error) {
        int errorType;
        if (error instanceof ConnectTimeoutException) {
            errorType = 13;
        } else if (error instanceof SocketTimeoutException) {
            errorType = 14;
        } else if (error instanceof SocketException) {
            errorType = 15;
        } else if (error instanceof SSLPeerUnverifiedException) {
            errorType = 21;
        } else if (isHttpResponseException(error)) {
            int statusCode = getHttpStatusCode(error);
            // 503 gets its own type (19). Every other HTTP status gives 16.
            if (statusCode == org.apache.http.HttpStatus.SC_SERVICE_UNAVAILABLE) {
                errorType = 19;
            } else {
                errorType = 16;
            }
        } else if (error instanceof IOException) {
            errorType = 15;
        } else {
            errorType = 18;
        }
        // network, timeout and unknown failures while offline are reported as "no network"
        if (context != null && (errorType == 15 ||
                errorType == 14 ||
                errorType == 18) && !NetworkUtils.isNetworkAvailable(context)) {
            errorType = 12;
        }
        return errorType;
    }
    /**
     * Returns the HTTP status itself for HTTP errors (a 404 gives 404), otherwise a code chosen by
     * exception type. Null gives 1. A parsed remote address is written to connectHosts[0], and
     * when connectHosts is null a local array takes it, so the address is dropped.
     */
    public static int extractErrorCode(Throwable error, String[] connectHosts) {
        if (error == null) {
            return 1;
        }
        if (connectHosts == null) {
            connectHosts = new String[1];
        }
        int errorCode = 1;
        if (isHttpResponseException(error)) {
            errorCode = getHttpStatusCode(error);
        } else if (error instanceof FileTooLargeException) {
            errorCode = 20;
        } else if (error instanceof ConnectTimeoutException) {
            errorCode = 2;
        } else if (error instanceof SocketTimeoutException) {
            errorCode = 3;
        } else if (error instanceof BindException) {
            errorCode = 7;
        } else if (error instanceof ConnectException) {
            errorCode = 8;
        } else if (error instanceof NoRouteToHostException) {
            errorCode = 9;
        } else if (error instanceof PortUnreachableException) {
            errorCode = 10;
        } else if (error instanceof SocketException) {
            errorCode = 5;
            String errMsg = error.getMessage();
            // A SocketException whose message contains "reset by peer" becomes 6 instead of 5.
            if (errMsg != null && errMsg.indexOf("reset by peer") >= 0) {
                errorCode = 6;
            }
        } else if (error instanceof UnknownHostException) {
            errorCode = 11;
        } else if (error instanceof NoHttpResponseException) {
            errorCode = 18;
        } else if (error instanceof ClientProtocolException) {
            errorCode = 19;
        } else if (error instanceof IOException) {
            errorCode = 4;
        }
        // refine the code and pick the remote address out of the exception message
        try {
            if (errorCode == 2) {
                final String msg = error.getMessage();
                LogConfig.isLoggable();
                Pattern pattern = Pattern.compile(
                        "Connect to +([\\w\\.\\-]+)?/(\\[([a-zA-Z0-9:]+)\\]|(\\d{1,3}(\\.\\d{1,3}){3,3})):(\\d+) +timed out");
                Matcher matcher = pattern.matcher(msg);
                if (matcher.matches()) {
                    if (matcher.group(3) != null) {
                        connectHosts[0] = matcher.group(3);
                    } else if (matcher.group(4) != null) {
                        connectHosts[0] = matcher.group(4);
                    }
                }
                LogConfig.isLoggable();
            } else if (errorCode == 8) {
                final Throwable cause = error.getCause();
                if (cause != null && cause instanceof ConnectException) {
                    final String msg = cause.getMessage();
                    LogConfig.isLoggable();
                    Pattern pattern = Pattern.compile(
                            "failed to connect to +([\\w\\.\\-]+)?/(\\[([a-zA-Z0-9:]+)\\]|(\\d{1,3}(\\.\\d{1,3}){3,3})) \\(port \\d+\\)( +after \\d+ms)?: +\\w+ failed: (E[A-Z]+) .*");
                    Matcher matcher = pattern.matcher(msg);
                    if (matcher.matches()) {
                        if (matcher.group(3) != null) {
                            connectHosts[0] = matcher.group(3);
                        } else if (matcher.group(4) != null) {
                            connectHosts[0] = matcher.group(4);
                        }
                        final String errnum = matcher.group(7);
                        if (errnum != null) {
                            if ("ECONNRESET".equals(errnum)) {
                                errorCode = 12;
                            } else if ("ECONNREFUSED".equals(errnum)) {
                                errorCode = 13;
                            } else if ("EHOSTUNREACH".equals(errnum)) {
                                errorCode = 14;
                            } else if ("ENETUNREACH".equals(errnum)) {
                                errorCode = 15;
                            } else if ("EADDRNOTAVAIL".equals(errnum)) {
                                errorCode = 16;
                            } else if ("EADDRINUSE".equals(errnum)) {
                                errorCode = 17;
                            }
                        }
                    }
                    LogConfig.isLoggable();
                }
            } else if (errorCode == 4) {
                final String msg = error.getMessage();
                if (msg.indexOf(" EIO (I/O error)") > 0) {
                    errorCode = 37;
                } else if (error instanceof FileNotFoundException ||
                        msg.indexOf(" ENOENT ") > 0 ||
                        msg.indexOf("No such file or directory") > 0) {
                    errorCode = 33;
                } else if (msg.indexOf(" ENOSPC ") > 0 ||
                        msg.indexOf("No space left on device") > 0) {
                    errorCode = 32;
                } else if (msg.indexOf(" EDQUOT ") > 0) {
                    errorCode = 34;
                } else if (msg.indexOf(" EROFS ") > 0) {
                    errorCode = 35;
                } else if (msg.indexOf(" EACCES ") > 0) {
                    errorCode = 36;
                }
            }
        } catch (Exception ex) {
        }
        return errorCode;
    }
    // Periodically closes expired and idle connections of the connection manager.
    public static final class ConnectionReaper extends Thread {
        public ClientConnectionManager connectionManager;
        public volatile boolean stopped;
        public int idleCounter;
        @Override
        public final void run() {
            try {
                // Every 5 seconds, expired connections are closed and so are connections idle for
                // more than 30 seconds. Once idleCounter reaches zero, the thread waits with no
                // timeout until another thread calls notify on it. Setting stopped ends the loop
                // only after the current wait returns, while an interrupt ends it at once.
                while (!stopped) {
                    synchronized (this) {
                        wait(5000);
                        connectionManager.closeExpiredConnections();
                        connectionManager.closeIdleConnections(30L, TimeUnit.SECONDS);
                        idleCounter--;
                        if(idleCounter <= 0) {
                            wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }
    /**
     * Returns null when the telephony service or its query throws, for example with a null
     * context.
     */
    public static String getNetworkOperator2(Context context) {
        String networkOperator = null;
        try {
            TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            networkOperator = manager.getNetworkOperator();
        } catch (Exception ex) {
        }
        return networkOperator;
    }
    public static String getNetworkSubtypeName(Context context) {
        if(context == null) {
            return null;
        }
        String subTypeName = null;
        try {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // When there is no mobile NetworkInfo, the resulting NullPointerException is caught
            // and null is returned.
            NetworkInfo netInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            subTypeName = netInfo.getSubtypeName();
        } catch(Exception ex) {
        }
        return subTypeName;
    }
    public static String getWifiMacAddress(Context context) {
        try {
            // Uses the application context to get the Wi-Fi service. Returns null when there is no
            // connection info or when any step throws.
            WifiManager manager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            if(info != null) {
                return info.getMacAddress();
            }
        } catch(Exception ex) {
        }
        return null;
    }
    /**
     * Any Throwable ends the writes early, and keys already put stay in the object.
     */
    public static void putCronetInfo(ApiClient apiClient, JSONObject jsonObject) {
        if (jsonObject == null || apiClient == null) {
            return;
        }
        try {
            jsonObject.put("nt_band_width", apiClient.getNetBandwidth());
            jsonObject.put("cdn_nt_band_width", apiClient.getCdnNetBandwidth());
            jsonObject.put("cronet_open", apiClient.getCronetOpen());
            jsonObject.put("cronet_plugin_install", apiClient.getCronetPluginInstall());
            jsonObject.put("cronet_crash", apiClient.getCronetCrash());
        } catch (Throwable thr) {
        }
    }
    /**
     * Nothing is written when timingInfo is null. Detailed timing keys are added only when
     * isTimingAvailable is true, and req_info only when it is non-null.
     */
    public static void putRequestTiming(TimingInfo timingInfo, ApiClient apiClient, JSONObject jsonObject) {
        if(timingInfo == null) {
            return;
        }
        putCronetInfo(apiClient, jsonObject);
        try {
            jsonObject.put("requestStart", timingInfo.getRequestStart());
            jsonObject.put("responseBack", timingInfo.getResponseBack());
            jsonObject.put("completeReadResponse", timingInfo.getCompleteReadResponse());
            jsonObject.put("requestEnd", timingInfo.getRequestEnd());
            jsonObject.put("recycleCount", timingInfo.getRecycleCount());
            jsonObject.put("netClientType", timingInfo.getNetClientType());
            if(timingInfo.isTimingAvailable()) {
                jsonObject.put("timing_dns", timingInfo.getTimingDns());
                jsonObject.put("timing_connect", timingInfo.getTimingConnect());
                jsonObject.put("timing_ssl", timingInfo.getTimingSsl());
                jsonObject.put("timing_send", timingInfo.getTimingSend());
                jsonObject.put("timing_waiting", timingInfo.getTimingWaiting());
                jsonObject.put("timing_receive", timingInfo.getTimingReceive());
                jsonObject.put("timing_total", timingInfo.getTimingTotal());
                jsonObject.put("timing_isSocketReused", timingInfo.isSocketReused());
                jsonObject.put("timing_totalSendBytes", timingInfo.getTotalSendBytes());
                jsonObject.put("timing_totalReceivedBytes", timingInfo.getTotalReceivedBytes());
                jsonObject.put("timing_remoteIP", timingInfo.getRemoteIp());
                jsonObject.put("request_log", timingInfo.getRequestLog());
                jsonObject.put("appLevelRequestStart", timingInfo.getAppLevelRequestStart());
            }
            if(timingInfo.getReqInfo() != null) {
                jsonObject.put("req_info", timingInfo.getReqInfo());
            }
            jsonObject.put("download", timingInfo.getDownload());
            jsonObject.put("fallbackReason", timingInfo.getFallbackReason());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps classifyError types to string resources. Unlisted types, including 18 and 21, fall back
     * to R.string.avj.
     */
    public static int getErrorMessageRes(int type) {
        switch (type) {
            case 15:
                return R.string.ave;
            case 13:
                return R.string.avd;
            case 14:
                return R.string.avf;
            case 12:
                return R.string.avg;
            case 19:
                return R.string.avi;
            case 16:
                return R.string.avh;
            case 17:
                return R.string.avc;
            default:
                return R.string.avj;
        }
    }
    /**
     * True for empty input, "unknown" in any case, or only '0' characters. For example, "000"
     * gives true and "0a0" gives false.
     */
    public static boolean isEmptyOrZero(String str) {
        if (StringUtils.isEmpty(str)) {
            return true;
        }
        if (str.equalsIgnoreCase("unknown")) {
            return true;
        }
        int len = str.length();
        for (int i = 0; i < len; ++i) {
            if (str.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }
    public static String appendTimestamp(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return uri;
        }
        UrlBuilder builder = new UrlBuilder(uri);
        // Adds the current time in fractional seconds, e.g. 1500 ms gives 1.5.
        builder.addParam("timestamp", (double) System.currentTimeMillis() / 1000.0);
        return builder.build();
    }
    /**
     * A null map gives an empty list. Header order follows the map's entry iteration order.
     */
    public static List<com.bytedance.retrofit2.client.Header> toNameValuePairs(Map<String, String> parms) {
        if (parms == null) {
            return new ArrayList<>();
        }
        List<com.bytedance.retrofit2.client.Header> headers = new ArrayList<>();
        Set<Map.Entry<String, String>> entries = parms.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String name = entry.getKey();
            String value = entry.getValue();
            com.bytedance.retrofit2.client.Header header = new com.bytedance.retrofit2.client.Header(name, value);
            headers.add(header);
        }
        return headers;
    }
}
