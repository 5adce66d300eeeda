package com.ss.android.application.app.schema.service;

/**
 * Adds a part's route interceptors to the router; each registered one runs once when the router
 * starts.
 */
public interface RouteRegistrar {
    void registerRoutes();
}
