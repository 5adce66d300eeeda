package com.bytedance.router;

import android.content.Context;

/** Entry point of the app router: opens "//host/path" urls (or app scheme urls) as the components mapped to them. */
public final class SmartRouter {
    private SmartRouter() {
    }

    public static void init(Context context) {
        RouterManager.Holder.INSTANCE.init(context);
    }

    public static RouteConfig config(String scheme) {
        return RouterManager.Holder.INSTANCE.config(scheme);
    }

    /** Adds a route interceptor, run on every route in the order added. */
    public static void addRewriter(com.bytedance.router.rewrite.Rewriter interceptor) {
        RouterManager.Holder.INSTANCE.addInterceptor(interceptor);
    }

    public static SmartRoute buildRoute(Context context, String url) {
        return new SmartRoute(context, url);
    }
}
