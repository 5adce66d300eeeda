/*
 * Shared state of every route: the parsed uri, the raw url, the RouteIntent holding the Intent and
 * launch options, and a callback. ComponentRoute.navigate reads url and routeIntent.
 */
package com.bytedance.router.route;

import android.net.Uri;

import com.bytedance.router.RouteCallback;
import com.bytedance.router.RouteIntent;

public abstract class BaseRoute implements RouteHandler {
    public Uri uri;
    public String url;
    public RouteIntent routeIntent;
    public RouteCallback callback;
}
