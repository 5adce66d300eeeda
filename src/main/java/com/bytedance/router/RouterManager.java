package com.bytedance.router;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.router.generator.mapping.SmartrouterMapping$$impl;

import java.util.HashMap;
import java.util.Map;

/** Route table, scheme config and url rewrite rules of the app router. */
public final class RouterManager {

    public static final class Holder {
        public static final RouterManager INSTANCE = new RouterManager();
    }

    /** Url rewrite rules (full base url to replacement), swapped under {@link #lock}. */
    public static final class UrlRewriter {
        public final Object lock = new Object();
        public Map<String, String> rewriteMap = new HashMap<>();

        /** The replacement for url's base (url without query), or url itself. */
        public String rewrite(String url) {
            if (TextUtils.isEmpty(url)) {
                return url;
            }
            int q = url.indexOf('?');
            String base = q >= 0 ? url.substring(0, q) : url;
            String target;
            synchronized (lock) {
                target = rewriteMap == null ? null : rewriteMap.get(base);
            }
            if (TextUtils.isEmpty(target)) {
                return url;
            }
            return q >= 0 ? target + url.substring(q) : target;
        }
    }

    public final UrlRewriter urlRewriter = new UrlRewriter();
    public final Map<String, String> routeMap = new HashMap<>();
    public final Map<String, RouteConfig> configs = new HashMap<>();
    public Context context;

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (routeMap.isEmpty()) {
            new SmartrouterMapping$$impl().init(routeMap);
        }
    }

    public synchronized RouteConfig config(String scheme) {
        RouteConfig config = configs.get(scheme);
        if (config == null) {
            config = new RouteConfig(scheme);
            configs.put(scheme, config);
        }
        return config;
    }

    /**
     * The activity class name for a url: "//host/path" as is, or "scheme://host/path" when the
     * scheme is a configured one; null when no route matches.
     */
    public String findTarget(String url) {
        url = urlRewriter.rewrite(url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int q = url.indexOf('?');
        String base = q >= 0 ? url.substring(0, q) : url;
        int sep = base.indexOf("://");
        if (sep > 0) {
            String scheme = base.substring(0, sep);
            boolean known = false;
            synchronized (this) {
                for (RouteConfig config : configs.values()) {
                    if (config.accepts(scheme)) {
                        known = true;
                        break;
                    }
                }
            }
            if (!known) {
                return null;
            }
            base = base.substring(sep + 1);
        }
        synchronized (this) {
            return routeMap.get(base);
        }
    }
}
