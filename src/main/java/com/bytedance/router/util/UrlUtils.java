/*
 * String helpers that parse urls with android.net.Uri to test whether they are hierarchical, strip
 * or add a scheme, reduce them to scheme, authority and path, and check the scheme against a
 * RouteConfig.
 */
package com.bytedance.router.util;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.router.RouteConfig;

public final class UrlUtils {

    public static boolean isHierarchicalUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        final Uri check = Uri.parse(url);
        return check.isHierarchical();
    }

    public static String toRelativeUrl(final String url) {
        Uri uri = Uri.parse(url);
        String relativeUrl = null;
        if (uri.isHierarchical()) {
            if (!TextUtils.isEmpty(uri.getScheme())) {
                relativeUrl = "//" + uri.getAuthority() + uri.getPath();
            } else {
                relativeUrl = url;
            }
        }

        return relativeUrl;
    }

    public static String getBaseUrl(final String url) {
        Uri uri = Uri.parse(url);
        String baseUrl = null;
        if (uri.isHierarchical()) {
            if (!TextUtils.isEmpty(uri.getScheme())) {
                baseUrl = new StringBuilder(uri.getScheme())
                        .append("://")
                        .append(uri.getAuthority())
                        .append(uri.getPath())
                        .toString();
            } else {
                baseUrl = "//" + uri.getAuthority() + uri.getPath();
            }
        }

        return baseUrl;
    }

    public static String withScheme(final String schemeProtocol, String url) {
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getScheme())) {
            if (url.startsWith("//")) {
                url = schemeProtocol + ":" + url;
            } else {
                url = schemeProtocol + "://" + url;
            }
        }

        return url;
    }

    public static boolean isSupportedUrl(final String originUrl, final RouteConfig config) {
        if (TextUtils.isEmpty(originUrl)) {
            return false;
        }

        Uri check = Uri.parse(originUrl);
        if (!check.isHierarchical()) {

            return false;
        }

        final String scheme = check.getScheme();

        // Relative url, must be Hierarchical.
        if (TextUtils.isEmpty(scheme)) {
            // Any hierarchical relative url is accepted whatever the config says; urls with a
            // scheme must match config.scheme or one of config.otherSchemes.
            return true;
        }

        if (scheme.equals(config.scheme)) {
            return true;
        }

        final String[] otherSchemes = config.otherSchemes;
        if (otherSchemes != null && otherSchemes.length > 0) {
            for (String otherScheme : otherSchemes) {
                if (scheme.equals(otherScheme)) {
                    return true;
                }
            }
        }

        return false;
    }
}
