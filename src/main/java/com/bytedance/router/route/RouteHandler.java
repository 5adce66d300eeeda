package com.bytedance.router.route;

import android.content.Context;

import com.bytedance.router.RouterManager;

/** Starts the component a route names. */
public interface RouteHandler {
    void navigate(Context context);

    /** The class mapped to the url's "//host/path", or null. */
    static String getTargetClass(String url) {
        return RouterManager.Holder.INSTANCE.findTarget(url);
    }
}
