// Stand-in for the service locator that the APM SDK registers its services with.
package com.bytedance.news.common.service.manager;

import java.util.concurrent.ConcurrentHashMap;

public final class ServiceManager {
    private static final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceManager() {
    }

    /** A later registration for the same interface replaces the earlier one. */
    public static <T> void registerService(Class<T> type, T impl) {
        if (type != null && impl != null) services.put(type, impl);
    }

    /** Null when nothing is registered for the interface. */
    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
