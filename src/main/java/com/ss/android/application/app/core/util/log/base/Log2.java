/*
 * Static facade that passes debug and warn calls to the first Logger registered in
 * ServiceRegistry. That logger is looked up once, when the class loads.
 */
package com.ss.android.application.app.core.util.log.base;

import com.bytedance.i18n.cache.ServiceRegistry;

public final class Log2 {
    public static Logger logger = ServiceRegistry.getFirstOrNull(Logger.class);

    public static void debug(String tag, String message) {
        logger.debug(tag, message);
    }

    public static void warn(String tag, String message) {
        logger.warn(tag, message);
    }
}
