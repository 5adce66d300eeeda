package com.ss.android.common.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UriUtils {
    // A null uri, an empty name or a missing parameter yields defaultValue.
    public static Boolean getBooleanQueryParam(Uri uri, String name, boolean defaultValue) {
        if (uri == null || TextUtils.isEmpty(name)) {
            return defaultValue;
        }
        // getQueryParameter throws on opaque URIs such as "mailto:x", which carry no parameter. That
        // exception lands here as defaultValue.
        try {
            String param = uri.getQueryParameter(name);
            // Accepts "1" or "true" in any letter case; any other value present is false. A missing
            // parameter is null and yields defaultValue.
            return param == null ? defaultValue : "1".equals(param) || Boolean.parseBoolean(param);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
