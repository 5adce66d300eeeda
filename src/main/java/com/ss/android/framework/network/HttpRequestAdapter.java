package com.ss.android.framework.network;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network speed test, run once on a worker when the enable_net_speed_test setting is on: fetches
 * the api host once and keeps the time and the measured speed. A failed request leaves the last
 * values unchanged.
 */
public final class HttpRequestAdapter implements Runnable {
    /** Duration of the last successful test request in ms, -1 before any. */
    public static volatile long lastDurationMs = -1;
    /** Bytes per second of the last successful test request, -1 before any. */
    public static volatile long lastBytesPerSecond = -1;

    @Override
    public void run() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(BaseUrls.API_BASE_URL).get().build();
        long start = System.currentTimeMillis();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return;
            }
            ResponseBody body = response.body();
            long bytes = body == null ? 0 : body.bytes().length;
            long duration = Math.max(1, System.currentTimeMillis() - start);
            lastDurationMs = duration;
            lastBytesPerSecond = bytes * 1000 / duration;
        } catch (Exception ignored) {
            // the test is best effort
        }
    }
}
