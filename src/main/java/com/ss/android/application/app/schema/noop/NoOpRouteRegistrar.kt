/*
 * Satisfies RouteRegistrar with an empty registerRoutes, so calling it changes nothing.
 */
package com.ss.android.application.app.schema.noop

import com.ss.android.application.app.schema.service.RouteRegistrar

/**
 * Adds no route interceptors.
 */
class NoOpRouteRegistrar : RouteRegistrar {
    override fun registerRoutes() {
    }
}
