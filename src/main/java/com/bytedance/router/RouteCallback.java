package com.bytedance.router;

/** Callback a route may carry; the routes themselves call none of its members. */
public interface RouteCallback {
}
