package com.bytedance.router;

import android.content.Context;

/** Entry point of the app router: opens "//host/path" urls as the activities mapped to them. */
public final class SmartRouter {
    private SmartRouter() {
    }

    public static void init(Context context) {
        RouterManager.Holder.INSTANCE.init(context);
    }

    public static RouteConfig config(String scheme) {
        return RouterManager.Holder.INSTANCE.config(scheme);
    }

    public static SmartRoute buildRoute(Context context, String url) {
        return new SmartRoute(context, url);
    }
}
