package com.bytedance.router.rewrite;

import android.content.Context;

import com.bytedance.router.RouteIntent;

/**
 * A router interceptor: {@link #rewrite} says whether it takes the route (and may rewrite it),
 * then {@link #interceptIntent} runs; true from it ends the route there.
 */
public interface Rewriter {
    boolean rewrite(RouteIntent routeIntent);

    boolean interceptIntent(Context context, RouteIntent routeIntent);
}
