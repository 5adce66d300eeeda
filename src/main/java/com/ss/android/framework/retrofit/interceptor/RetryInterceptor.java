/*
 * Sends each OkHttp request down the rest of the chain, repeating it as many times as the
 * retry_count query parameter asks, and reports the outcome to MonitorLogger. The request's tag
 * must be a RequestResult: its message names the API for monitoring and its client supplies the
 * timing data. Received responses are logged after the call. A final CustomIOException is logged
 * with an error code taken from its origin exception and then rethrown.
 */
package com.ss.android.framework.retrofit.interceptor;

import android.text.TextUtils;

import com.bytedance.framwork.core.monitor.MonitorLogger;
import com.bytedance.i18n.business.framework.legacy.service.network.http.RequestResult;
import com.ss.android.framework.retrofit.BaseApiClient;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.utils.kit.string.StringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class RetryInterceptor implements Interceptor {
    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        // The measured duration covers every attempt, since the clock starts before the first one.
        long startTime = System.currentTimeMillis();
        Request request = chain.request();
        int attempts = 1;
        try {
            String retryCount = request.url().queryParameter("retry_count");
            Response response = null;
            if (!TextUtils.isEmpty(retryCount)) {
                try {
                    // A value that is not an integer, such as "abc", is ignored and leaves
                    // attempts at 1.
                    attempts = Integer.valueOf(retryCount).intValue();
                } catch (Exception ignored) {
                }
                // Zero or negative counts, for example retry_count=-2, still make exactly one
                // call.
                if (attempts <= 0) {
                    attempts = 1;
                }
                // Only CustomIOException is retried; the last one is rethrown.
                while (attempts > 0) {
                    int remaining = attempts - 1;
                    try {
                        // Exceptions other than CustomIOException leave the loop and the method at
                        // once, with no monitoring.
                        response = chain.proceed(request);
                        break;
                    } catch (BaseApiClient.CustomIOException retryError) {
                        // With retry_count=3 the failures run with remaining at 2, 1 and 0; a
                        // failure on the third call is rethrown and reaches the outer catch below.
                        if (remaining <= 0) {
                            throw retryError;
                        }
                        attempts = remaining;
                    }
                }
            } else {
                response = chain.proceed(request);
            }
            long duration = System.currentTimeMillis() - startTime;
            RequestResult requestResult = (RequestResult) request.tag();
            String message = requestResult.message;
            RequestResult timingResult = (RequestResult) request.tag();
            // Logging needs a non-empty message; every response goes to logApiResult, and one
            // outside the 2xx range also goes to logApiError.
            if (!StringUtils.isEmpty(message) && response != null) {
                boolean isSuccessful = response.isSuccessful();
                JSONObject extra = new JSONObject();
                NetworkUtils2.putRequestTiming(timingResult.client, null, extra);
                MonitorLogger.logApiResult(duration, System.currentTimeMillis(), message, "", null, response.code(), extra);
                if (!isSuccessful) {
                    MonitorLogger.logApiError(duration, System.currentTimeMillis(), message, "", null, response.code(), extra);
                }
            }
            return response;
        } catch (BaseApiClient.CustomIOException e) {
            RequestResult requestResult = (RequestResult) request.tag();
            long duration = System.currentTimeMillis() - startTime;
            String message = requestResult.message;
            Exception originException = e.getOriginException();
            RequestResult timingResult = (RequestResult) request.tag();
            // Both log calls use the code from extractErrorCode, because no HTTP status exists on
            // this path.
            if (!StringUtils.isEmpty(message) && originException != null) {
                JSONObject extra = new JSONObject();
                NetworkUtils2.putRequestTiming(timingResult.client, null, extra);
                MonitorLogger.logApiResult(duration, System.currentTimeMillis(), message, "", null, NetworkUtils2.extractErrorCode(originException, null), extra);
                MonitorLogger.logApiError(duration, System.currentTimeMillis(), message, "", null, NetworkUtils2.extractErrorCode(originException, null), extra);
            }
            throw e;
        }
    }
}
