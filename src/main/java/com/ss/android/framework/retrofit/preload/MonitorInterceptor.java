/*
 * Logs failed API calls to MonitorLogger, either as a chain interceptor through a, which proceeds
 * and then reports, or when header interceptors call reportResponse directly. The skipMonitor
 * flag, fixed at construction, turns all reporting off.
 */
package com.ss.android.framework.retrofit.preload;

import com.bytedance.framwork.core.monitor.MonitorLogger;
import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.w;
import com.ss.android.network.api.AbsApiThread;

import org.json.JSONObject;

public final class MonitorInterceptor implements com.bytedance.retrofit2.c.a_2 {
    public boolean skipMonitor;

    public MonitorInterceptor(boolean skip) {
        this.skipMonitor = skip;
    }

    // Reports when the HTTP call failed or the body is not an API success.
    private void reportFailure(c request, w raw) {
        boolean success;
        String body = null;
        // A raw.b that is not a String leaves body null, so parsing fails and the call counts as
        // failed.
        if (raw.b instanceof String) {
            body = (String) raw.b;
        }
        try {
            success = AbsApiThread.isApiSuccess(new JSONObject(body));
        } catch (Throwable ignored) {
            success = false;
        }
        // An error is logged if either the HTTP check on raw.a or the API success check fails.
        if (!raw.a.a() || !success) {
            // Duration is passed as 0 because no timing is measured here.
            MonitorLogger.logApiError(0L, System.currentTimeMillis(), request.b, "", null, raw.a.b, null);
        }
    }

    public final void reportResponse(c request, w raw) throws Exception {
        if (!this.skipMonitor) {
            reportFailure(request, raw);
        }
    }

    @Override // com.bytedance.retrofit2.c.a_2
    public final w a(com.bytedance.retrofit2.c.a_2.a_3 chain) throws Exception {
        c request = chain.a();
        w response = chain.a(request);
        reportResponse(request, response);
        return response;
    }
}
