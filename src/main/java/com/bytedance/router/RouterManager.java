package com.bytedance.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.router.generator.mapping.SmartrouterMapping$$impl;
import com.bytedance.router.rewrite.Rewriter;
import com.bytedance.router.rewrite.UrlRewriter;
import com.bytedance.router.route.BaseRoute;
import com.bytedance.router.route.ComponentRoute;
import com.bytedance.router.route.RouteFactory;
import com.bytedance.router.util.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Route table, scheme configs, url rewrite rules and interceptors of the app router. */
public final class RouterManager {

    public static final class Holder {
        public static final RouterManager INSTANCE = new RouterManager();
    }

    public final UrlRewriter urlRewriter = new UrlRewriter();
    public final Map<String, String> routeMap = new HashMap<>();
    public final Map<String, RouteConfig> configs = new HashMap<>();
    public final List<Rewriter> interceptors = new ArrayList<>();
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

    public synchronized void addInterceptor(Rewriter interceptor) {
        interceptors.add(interceptor);
    }

    /** The config that accepts the url's scheme; for a url without scheme, any config. */
    public synchronized RouteConfig configFor(String url) {
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        for (RouteConfig config : configs.values()) {
            if (TextUtils.isEmpty(scheme) || config.accepts(scheme)) {
                return config;
            }
        }
        return null;
    }

    /**
     * The class name mapped to the url's "//host/path" ("//host/path" urls as they are, others
     * when a config accepts their scheme); null when no route matches.
     */
    public String findTarget(String url) {
        if (!UrlUtils.isHierarchicalUrl(url) || configFor(url) == null && Uri.parse(url).getScheme() != null) {
            return null;
        }
        String relative = UrlUtils.toRelativeUrl(url);
        synchronized (this) {
            return routeMap.get(relative);
        }
    }

    /**
     * Runs the url rewrite rules (a rewritten url opens as a new route in place of this one),
     * then the interceptors in the order they were added (one that intercepts ends the route),
     * then starts the component mapped to the url. False when nothing was opened.
     */
    public boolean open(Context context, RouteIntent routeIntent) {
        if (context == null || TextUtils.isEmpty(routeIntent.url)) {
            return false;
        }
        if (urlRewriter.rewrite(routeIntent)) {
            urlRewriter.interceptIntent(context, routeIntent);
            return true;
        }
        List<Rewriter> list;
        synchronized (this) {
            list = new ArrayList<>(interceptors);
        }
        for (Rewriter interceptor : list) {
            if (interceptor.rewrite(routeIntent) && interceptor.interceptIntent(context, routeIntent)) {
                return true;
            }
        }
        RouteConfig config = configFor(routeIntent.url);
        if (config == null) {
            return false;
        }
        String url = UrlUtils.withScheme(config.scheme, routeIntent.url);
        String target = findTarget(url);
        BaseRoute route = RouteFactory.createRoute(url, target, config);
        if (route == null || target == null && route instanceof ComponentRoute) {
            return false;
        }
        route.url = url;
        route.uri = Uri.parse(url);
        route.routeIntent = routeIntent;
        try {
            route.navigate(context);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
