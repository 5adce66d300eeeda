// Stand-in for the account token SDK's request/response hooks (the SDK itself is not available).
// It keeps the session token the server last sent in the "x-tt-token" response header and adds it
// to later requests to the same host. An instance holds the token config of the app (the hosts that
// get the token, the base url, the update interval, the network fetcher and the monitor).
package com.ss.android.account.token;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TokenManager {
    public static final String TOKEN_HEADER = "x-tt-token";

    private static final Map<String, String> tokensByHost = new ConcurrentHashMap<>();

    /** Fetches a url for the sdk; returns the body, or null on failure. */
    public interface NetworkFetcher {
        String fetch(int maxLength, String url);
    }

    /** Receives the sdk's duration reports. */
    public interface Monitor {
        void monitorDuration(String serviceName, JSONObject duration, JSONObject extra);
    }

    /** Settings of the sdk. */
    public static final class Config {
        public boolean enabled;
        public String baseUrl;
        /** Hosts (and their sub-domains) whose requests get the token. */
        public final List<String> hosts = new ArrayList<>();
        public long updateIntervalMs;
        public NetworkFetcher fetcher;
        public Monitor monitor;
    }

    /** Set once an instance is set up and stored in instance. */
    public static volatile boolean initialized;
    /** When true, a new instance waits for startSdk() instead of starting at once. */
    public static volatile boolean deferStart;
    public static volatile TokenManager instance;

    public final Context context;
    public final Config config;
    public volatile boolean deferred;
    public volatile boolean ready;
    public volatile boolean started;

    public TokenManager(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    /** Starts this instance (once). */
    public void start() {
        started = true;
    }

    /** Starts the stored instance, if any. */
    public static void startSdk() {
        TokenManager manager = instance;
        if (manager != null) {
            manager.start();
        }
    }

    /** Token headers for url when its host is one of the config's hosts, else null. */
    public Map<String, String> getHeaders(String url) {
        String host = hostOf(url);
        if (host == null) {
            return null;
        }
        for (String allowed : config.hosts) {
            String domain = allowed.toLowerCase();
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return getRequestHeaders(url);
            }
        }
        return null;
    }

    /** The lower-case host of url, or null. */
    public static String hostOf(String url) {
        if (url == null) {
            return null;
        }
        String host = Uri.parse(url).getHost();
        return host == null ? null : host.toLowerCase();
    }

    /** Headers to add to a request to url: the stored token of its host, or null if none. */
    public static Map<String, String> getRequestHeaders(String url) {
        String host = hostOf(url);
        String token = host == null ? null : tokensByHost.get(host);
        if (token == null) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put(TOKEN_HEADER, token);
        return headers;
    }

    /**
     * Reads the response headers of a request to url: a token sent by the server replaces the
     * stored one; an empty token value clears it. from names the caller.
     */
    public static void handleResponseHeaders(String url, Map<String, String> headers, int status, String from) {
        String host = hostOf(url);
        if (host == null || headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (TOKEN_HEADER.equalsIgnoreCase(entry.getKey())) {
                String token = entry.getValue();
                if (token == null || token.isEmpty()) {
                    tokensByHost.remove(host);
                } else {
                    tokensByHost.put(host, token);
                }
            }
        }
    }
}
