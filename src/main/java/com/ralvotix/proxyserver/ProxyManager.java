/*
 * Holds process-wide state for a local proxy: one lazily built OkHttpClient, a host-to-address
 * cache with a time-to-live, and the disk caches and header store that initialization passes on to
 * ProxyRegistry and Preloader. Each call goes through an application interceptor first. When a
 * statistics callback is set, it tags the request with a new id and registers a RequestModel2. A
 * network interceptor then fills that model with socket addresses, final URL and user agent. Back
 * in the application interceptor's finally block, the model is removed and the timing and status
 * are handed to the callback through ProxyUtils.runAsync. Failures and statuses outside 200..399
 * drop the DNS cache entry named by the request's Host header.
 */
package com.ralvotix.proxyserver;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.ttnet.TTNetInit;
import com.ralvotix.proxyserver.util.CacheFlags;
import com.ralvotix.proxyserver.db.HeaderEntry;
import com.ralvotix.proxyserver.db.VideoHeaderStore;
import com.ralvotix.proxyserver.util.NetworkUtils2;
import com.ralvotix.proxyserver.util.ProxyUtils;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.json.JSONObject;

public final class ProxyManager {

    /**
     * Set only by the first successful initDiskLruCache call. The 416 diagnostics read it without
     * holding ProxyManager's lock.
     */
    public static volatile DiskLruCache diskLruCache;
    public static volatile VideoHeaderStore headerStore;
    public static volatile DiskCache diskCache;
    /**
     * Replaced with the application context on every init call, including calls that return early
     * because a cache is already set.
     */
    public static volatile Context appContext;

    /**
     * Synchronized because requestIdCounter is a plain long shared by interceptor threads. With
     * the default counter of 0 the first id is 1. At Long.MAX_VALUE the counter wraps back to 1
     * instead of overflowing, so the default 0 and negative values are never handed out.
     */
    public static synchronized long nextRequestId() {
        long id = requestIdCounter;
        if (id < Long.MAX_VALUE) {
            id += 1;
        } else {
            id = 1;
        }
        requestIdCounter = id;
        return id;
    }

    /**
     * Synchronized so that concurrent first calls cannot build two clients; every later call
     * returns the same instance. It forces HTTP/1.1 and uses 10-second connect, read and write
     * timeouts.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            long timeoutMs = 10_000;
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            // A cached entry younger than dnsCacheDuration milliseconds is returned as is.
            // Otherwise TTNet resolves the host if enabled, with Dns.SYSTEM as the fallback, and
            // the result is stored with its time. Example: with a ttl of 60000 and an entry stored
            // 30000 ms ago, age 30000 < 60000 returns the cached list. At 60000 ms or more the
            // host is resolved again.
            builder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String host) throws UnknownHostException {
                    long now = SystemClock.elapsedRealtime();
                    long ttl = dnsCacheDuration;
                    // A duration of zero or less turns off both reading from and writing to the
                    // cache.
                    boolean cacheEnabled = ttl > 0;
                    List<InetAddress> result = null;
                    if (cacheEnabled) {
                        android.util.Pair<List<InetAddress>, Long> cached = dnsCache.get(host);
                        if (cached != null && cached.first != null) {
                            // Uses elapsedRealtime, which is monotonic, so wall-clock changes do
                            // not shorten or extend an entry's life.
                            long age = SystemClock.elapsedRealtime() - cached.second;
                            if (age < ttl) {
                                return cached.first;
                            }
                        }
                    }
                    if (useTtnetDns) {
                        try {
                            result = TTNetInit.dnsLookup(host);
                        } catch (Throwable ignored) {
                            result = null;
                        }
                    }
                    if (result == null) {
                        // Dns.SYSTEM throws UnknownHostException when it cannot resolve. That
                        // propagates to OkHttp, and nothing is cached.
                        result = Dns.SYSTEM.lookup(host);
                    }
                    if (cacheEnabled && result != null) {
                        dnsCache.put(host, android.util.Pair.create(result, SystemClock.elapsedRealtime()));
                    }
                    return result;
                }
            });
            OkHttpClient.Builder interceptorBuilder = builder;

            // Application interceptor. It wraps the whole call and brackets both the tagging and
            // the reporting of each call.
            interceptorBuilder.interceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Read once into a local, so a callback changed mid-call cannot make the
                    // tagging and the reporting disagree.
                    final StatisticsCallback callback = statisticsCallback;
                    Request.Builder requestBuilder = request.newBuilder();
                    // Asks for identity encoding unless the caller chose one. An explicit
                    // Accept-Encoding keeps OkHttp from transparently gunzipping the body and
                    // stripping its length headers.
                    if (TextUtils.isEmpty(request.header("Accept-Encoding"))) {
                        requestBuilder.header("Accept-Encoding", "identity");
                    }
                    if (callback != null) {
                        // The tag links this call to the network interceptor, which finds the
                        // model through finalRequest.tag(). Without a callback, no model is
                        // registered and nothing gets recorded.
                        long tag = nextRequestId();
                        RequestModel2 model = new RequestModel2();
                        model.originUrl = request.url().toString();
                        requestBuilder.tag(tag);
                        requestModels.put(tag, model);
                    }
                    Request finalRequest = requestBuilder.build();
                    long startTime = System.currentTimeMillis();
                    IOException error = null;
                    Response response = null;
                    try {
                        // Returning from inside try still runs the finally block, with response
                        // already assigned.
                        response = chain.proceed(finalRequest);
                        return response;
                    } catch (IOException ex) {
                        error = ex;
                        // On a transport failure the host's cached addresses are dropped before
                        // the exception is rethrown to the caller.
                        evictDnsOnFailure(finalRequest, null, ex);
                        throw ex;
                    } finally {
                        long endTime = System.currentTimeMillis();
                        // Removal happens on success and on failure alike, so finished calls do
                        // not pile up in the map.
                        final RequestModel2 model = requestModels.remove(finalRequest.tag());
                        if (model != null && callback != null) {
                            // A missing or unparsable Vpwp-Flag counts as 0, and any value other
                            // than 1 is normalized to 0.
                            int clientFlag = ProxyUtils.parseInt(finalRequest.header("Vpwp-Flag"), 0);
                            final boolean isSuccess = CacheFlags.isEnabled(clientFlag == 1 ? 1 : 0);
                            final IOException finalError = error;
                            final long finalStartTime = startTime;
                            final long finalEndTime = endTime;
                            // -1 marks a call that threw before any response arrived.
                            int statusCode = response == null ? -1 : response.code();
                            int clientFlagFinal = clientFlag == 1 ? 1 : 0;

                            // Diagnostic details collected for "416 Range Not Satisfiable" responses
                            JSONObject errorCache = null;
                            // Only a 416 response builds this JSON. It gathers the request's range
                            // headers, the URLs, the cached file length and the stored header
                            // values for the request's Vpwp-Key.
                            if (statusCode == 416) {
                                try {
                                    JSONObject json = new JSONObject();
                                    json.put("Range", finalRequest.header("Range"));
                                    json.put("Vpwp-Type", finalRequest.header("Vpwp-Type"));
                                    json.put("Origin-Url", model.originUrl);
                                    json.put("Final-Url", model.finalUrl);
                                    json.put("User-Agent", model.userAgent);
                                    json.put("Vpwp-Mp-Range", finalRequest.header("Vpwp-Mp-Range"));
                                    // The response is non-null here because the 416 status was
                                    // read from it.
                                    json.put("Content-Range", response.header("Content-Range"));
                                    json.put("Vpwp-Flag", clientFlagFinal);
                                    String key = finalRequest.header("Vpwp-Key");
                                    if (!TextUtils.isEmpty(key)) {
                                        json.put("Vpwp-Key", key);
                                        boolean cacheLengthWritten = false;
                                        DiskLruCache lruCache = diskLruCache;
                                        if (lruCache != null) {
                                            // Only the map lookup is done under the cache's lock.
                                            // The file length is read after the lock is released.
                                            lruCache.lock.lock();
                                            File cached = lruCache.files.get(key);
                                            lruCache.lock.unlock();
                                            if (cached != null) {
                                                json.put("Cache-Length", cached.length());
                                                cacheLengthWritten = true;
                                            }
                                        }
                                        // -1 means no cache was initialized or no file exists for
                                        // the key.
                                        if (!cacheLengthWritten) {
                                            json.put("Cache-Length", -1);
                                        }
                                        boolean headersWritten = false;
                                        VideoHeaderStore store = headerStore;
                                        if (store != null) {
                                            // Stored headers are looked up by key and the
                                            // normalized flag, either 0 or 1.
                                            HeaderEntry headers = store.getEntry(key, clientFlagFinal);
                                            if (headers != null) {
                                                json.put("Content-Type", headers.contentType);
                                                json.put("Content-Length", headers.contentLength);
                                                headersWritten = true;
                                            }
                                        }
                                        if (!headersWritten) {
                                            json.put("Content-Length", -1);
                                        }
                                    }
                                    errorCache = json;
                                } catch (Throwable ignored) {
                                }
                            }

                            final JSONObject finalErrorCache = errorCache;
                            final int finalStatusCode = statusCode;
                            // Every value is captured in a final local first, because the report
                            // runs through ProxyUtils.runAsync rather than inline on the request
                            // thread.
                            ProxyUtils.runAsync(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalErrorCache != null) {
                                        callback.onRequestFinished(isSuccess, finalError, finalStatusCode, finalStartTime, finalEndTime, model.localIp, model.remoteIp, model.originUrl, model.finalUrl);
                                    } else {
                                        callback.onRequestFinished(isSuccess, finalError, finalStatusCode, finalStartTime, finalEndTime, model.localIp, model.remoteIp, model.originUrl, model.finalUrl);
                                    }
                                }
                            });
                            // Both branches evict on a completed response whose status is outside
                            // 200..399, whether or not a report was made.
                            evictDnsOnFailure(finalRequest, response, null);
                        } else {
                            evictDnsOnFailure(finalRequest, response, null);
                        }
                    }
                }
            });

            // Network interceptor. It runs once per network exchange, including each redirect hop,
            // so the model ends up holding the last hop's URL and addresses.
            interceptorBuilder.networkInterceptors().add(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request.Builder requestBuilder = request.newBuilder();
                    // Appends the marker to an existing user agent; an empty one becomes the
                    // marker alone.
                    String userAgent = request.header("User-Agent");
                    if (TextUtils.isEmpty(userAgent)) {
                        userAgent = "vpwp/";
                    } else {
                        userAgent = userAgent + " vpwp/";
                    }
                    requestBuilder.header("User-Agent", userAgent);
                    Request finalRequest = requestBuilder.build();
                    Response response = null;
                    try {
                        response = chain.proceed(finalRequest);
                        return response;
                    } catch (IOException ex) {
                        evictDnsOnFailure(finalRequest, null, ex);
                        throw ex;
                    } finally {
                        // Uses get rather than remove because the application interceptor owns the
                        // model's removal.
                        RequestModel2 model = requestModels.get(finalRequest.tag());
                        if (model != null) {
                            Connection connection = chain.connection();
                            Socket socket = connection == null ? null : connection.socket();
                            if (socket != null) {
                                InetAddress localAddress = socket.getLocalAddress();
                                String local = null;
                                // A wildcard local address is treated as unknown.
                                if (localAddress != null && !localAddress.isAnyLocalAddress()) {
                                    local = localAddress.getHostAddress();
                                }
                                InetAddress remoteAddress = socket.getInetAddress();
                                String remote = remoteAddress == null ? null : remoteAddress.getHostAddress();
                                // The local address falls back from the socket, to the last
                                // remembered localIp, to NetworkUtils2.getLocalIp.
                                if (TextUtils.isEmpty(local)) {
                                    local = localIp;
                                    if (TextUtils.isEmpty(local)) {
                                        local = NetworkUtils2.getLocalIp(appContext);
                                    }
                                }
                                // Remembers the last non-empty local address for later requests
                                // whose socket reports none.
                                if (!TextUtils.isEmpty(local)) {
                                    localIp = local;
                                }
                                if (TextUtils.isEmpty(remote)) {
                                    // The connection is non-null here because a socket was
                                    // obtained from it.
                                    Route route = connection.route();
                                    InetSocketAddress socketAddress = route == null ? null : route.socketAddress();
                                    InetAddress inetAddress = socketAddress == null ? null : socketAddress.getAddress();
                                    if (inetAddress != null) {
                                        remote = inetAddress.getHostAddress();
                                    }
                                }
                                model.localIp = local;
                                model.remoteIp = remote;
                                model.finalUrl = finalRequest.url().toString();
                                model.userAgent = userAgent;
                            }
                        }
                        // Runs for each hop, so a failing redirect hop also evicts its Host entry.
                        evictDnsOnFailure(finalRequest, response, null);
                    }
                }
            });

            client = interceptorBuilder.build();
        }
        return client;
    }

    /**
     * Evicts when there is no response, when an error was given, or when the status is outside
     * 200..399. Example: 404 or 101 evicts, while 200 or 302 keeps the entry. The cache key is the
     * request's Host header value, so a request without that header evicts nothing.
     */
    public static void evictDnsOnFailure(Request request, Response response, IOException error) {
        if (response == null || response.code() >= 400 || response.code() < 200 || error != null) {
            String host = request == null ? null : request.header("Host");
            if (host != null) {
                dnsCache.remove(host);
            }
        }
    }

    /**
     * Only the context is null-checked. The first cache passed in wins, and later calls only
     * refresh appContext. The accepted cache is also passed on to ProxyRegistry and Preloader.
     */
    public static void initDiskCache(DiskCache cache, Context context) {
        if (context == null) {
            throw new IllegalArgumentException("DiskCache and Context can't be null");
        }
        ProxyManager.appContext = context.getApplicationContext();
        if (diskCache != null) {
            return;
        }
        // Rejects a directory whose absolute path equals the DiskLruCache directory.
        if (diskLruCache != null && diskLruCache.dir.getAbsolutePath().equals(cache.dir.getAbsolutePath())) {
            throw new IllegalArgumentException("DiskLruCache \u548c DiskCache \u4e0d\u80fd\u4f7f\u7528\u76f8\u540c\u7684\u76ee\u5f55");
        }
        diskCache = cache;
        ProxyRegistry.getInstance().diskCache = cache;
        Preloader.getInstance().diskCache = cache;
    }

    /**
     * Like initDiskCache, except it also opens the header store and attaches an eviction listener
     * before the cache reaches ProxyRegistry and Preloader.
     */
    public static void initDiskLruCache(DiskLruCache cache, Context context) {
        if (context == null) {
            throw new IllegalArgumentException("DiskLruCache and Context can't be null !!!");
        }
        ProxyManager.appContext = context.getApplicationContext();
        if (diskLruCache != null) {
            return;
        }
        // Rejects a directory whose absolute path equals the DiskCache directory.
        if (diskCache != null && diskCache.dir.getAbsolutePath().equals(cache.dir.getAbsolutePath())) {
            throw new IllegalArgumentException("DiskLruCache \u548c DiskCache \u4e0d\u80fd\u4f7f\u7528\u76f8\u540c\u7684\u76ee\u5f55");
        }
        diskLruCache = cache;
        headerStore = VideoHeaderStore.getInstance(context);
        // When the LRU cache evicts keys, the matching flag-0 header entries are dropped from the
        // store's in-memory map and from the table. Example: keys {a, b} give args ["a", "b",
        // "0"], with placeholders built for args.length - 1 = 2 keys.
        diskLruCache.setEvictionListener(new DiskLruCache.EvictionListener() {
            @Override
            public void onEvict(Set<String> keys) {
                VideoHeaderStore store = headerStore;
                if (keys != null && !keys.isEmpty()) {
                    // Evicted keys followed by the flag value "0" as SQL arguments
                    String[] args = new String[keys.size() + 1];
                    // Starts at -1 and increments before each write, so the first key lands at
                    // index 0 and the flag at the final slot.
                    int index = -1;
                    // Only the flag-0 map is cleared; entries stored under flag 1 stay.
                    Map<String, HeaderEntry> cachedHeaders = store.cacheByFlag.get(0);
                    for (String key : keys) {
                        if (cachedHeaders != null) {
                            cachedHeaders.remove(key);
                        }
                        index++;
                        args[index] = key;
                    }
                    index++;
                    args[index] = "0";
                    // Database errors are swallowed after the in-memory entries have already been
                    // removed.
                    try {
                        store.dbHelper.getWritableDatabase()
                            .delete("video_http_header_t", "key IN(" + store.buildPlaceholders(args.length - 1) + ") AND flag=?", args);
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
        // Published only after the listener is attached, so evictions triggered through other
        // users also clear the headers.
        ProxyRegistry.getInstance().diskLruCache = cache;
        ProxyRegistry.getInstance().headerStore = headerStore;
        Preloader.getInstance().diskLruCache = cache;
        Preloader.getInstance().headerStore = headerStore;
    }

    /**
     * Keyed by request id. An entry lives from the application interceptor's start to its finally
     * block, and the network interceptor writes into it in between.
     */
    public static final Map<Long, RequestModel2> requestModels = new ConcurrentHashMap<>();
    /**
     * Maps each host to its resolved addresses and the elapsedRealtime at which they were stored.
     */
    public static final Map<String, Pair<List<InetAddress>, Long>> dnsCache = new ConcurrentHashMap<>();
    /**
     * Written only inside the synchronized getClient.
     */
    public static OkHttpClient client;
    public static volatile boolean ready = true;
    public static volatile int retryCount;
    public static volatile boolean failed;
    public static volatile boolean released;
    /**
     * Time-to-live for the DNS cache, in milliseconds. The default 0 disables caching.
     */
    public static volatile long dnsCacheDuration;
    public static volatile Integer sessionId;
    public static volatile boolean enabled = true;
    public static volatile StatisticsCallback statisticsCallback;
    /**
     * When true, TTNet is tried before the system resolver.
     */
    public static volatile boolean useTtnetDns = true;
    /**
     * Last non-empty local address seen on a socket or obtained from NetworkUtils2.
     */
    public static volatile String localIp;
    /**
     * Changed only inside the synchronized nextRequestId.
     */
    public static long requestIdCounter;

    /**
     * Per-call record: originUrl is set by the application interceptor, and the remaining fields
     * by the network interceptor once a socket is available.
     */
    public static final class RequestModel2 {
        public String originUrl;
        public String finalUrl;
        public String localIp;
        public String remoteIp;
        public String userAgent;

        /**
         * Private, so only ProxyManager creates instances.
         */
        private RequestModel2() {
        }

        @Override
        public String toString() {
            return "RequestModel{" +
                "originUrl='" + originUrl + '\'' +
                ", finalUrl='" + finalUrl + '\'' +
                ", localIp='" + localIp + '\'' +
                ", remoteIp='" + remoteIp + '\'' +
                ", userAgent='" + userAgent + '\'' +
                '}';
        }
    }
}
