// Stand-in for the account token SDK's request/response hooks (the SDK itself is not available).
// It keeps the session token the server last sent in the "x-tt-token" response header and adds it
// to later requests to the same host.
package com.ss.android.account.token;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TokenManager {
    public static final String TOKEN_HEADER = "x-tt-token";

    private static final Map<String, String> tokensByHost = new ConcurrentHashMap<>();

    private TokenManager() {
    }

    private static String hostOf(String url) {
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
