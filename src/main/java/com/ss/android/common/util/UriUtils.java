package com.ss.android.common.util;

import android.net.Uri;
import android.text.TextUtils;

public final class UriUtils {
    // The third argument is not used; a missing or invalid parameter yields FALSE.
    public static Boolean getBooleanQueryParam(Uri uri, String name, boolean defaultValue) {
        if (uri == null || TextUtils.isEmpty(name)) {
            return Boolean.FALSE;
        }
        // getQueryParameter throws on opaque URIs such as "mailto:x". That exception lands here as
        // FALSE.
        try {
            String param = uri.getQueryParameter(name);
            // Accepts "1" or "true" in any letter case. A missing parameter is null, which
            // parseBoolean reads as false.
            return "1".equals(param) || Boolean.parseBoolean(param);
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }
}
