/*
 * Validates a url and picks the route type that will handle it. The url must parse as hierarchical
 * with a non-empty scheme and host, and the scheme must equal config.scheme or one of
 * config.otherSchemes. Hosts starting with bt. are looked up in config.routeClasses and
 * instantiated reflectively; any other host gets a Service, BroadcastReceiver or Activity route
 * chosen from the type of className.
 */
package com.bytedance.router.route;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.router.RouteConfig;

/**
 * Creates the route that handles a url.
 */
public final class RouteFactory {

    /**
     * Returns null for an empty url, a non-hierarchical url, a missing scheme or host, an
     * unsupported scheme, an unknown bt. host or a failed instantiation.
     */
    public static BaseRoute createRoute(final String url, final String className, RouteConfig config) {
        if (TextUtils.isEmpty(url)) {

            return null;
        }

        Uri uri = Uri.parse(url);
        // An opaque url such as a:b has no path structure and is rejected here.
        if (!uri.isHierarchical()) {

            return null;
        }


        final String scheme = uri.getScheme();

        if (TextUtils.isEmpty(scheme)) {

            return null;
        }

        // check url host
        final String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {

            return null;
        }

        // the scheme must be the configured one or one of the other supported schemes
        boolean supported = scheme.equals(config.scheme);
        if (!supported) {
            final String[] otherSchemes = config.otherSchemes;
            if (otherSchemes != null && otherSchemes.length > 0) {
                for (String otherScheme : otherSchemes) {
                    if (scheme.equals(otherScheme)) {
                        supported = true;
                        break;
                    }
                }
            }
        }

        if (!supported) {
            String.format(
                    "RouteFactory#createRoute router cannot support this scheme protocol: %s\nRouteConfig:\n%s",
                    url, config.toString());

            return null;
        }

        BaseRoute baseRoute = null;
        // The whole host, bt. prefix included, is the key into routeClasses.
        if (host.startsWith("bt.")) {
            Class<? extends BaseRoute> aClass = null;
            if (!TextUtils.isEmpty(host)) {
                aClass = config.routeClasses.get(host);
            }

            if (aClass == null) {

                return null;
            }

            try {
                // newInstance needs an accessible no-argument constructor; any exception leaves
                // baseRoute null, so null is returned.
                baseRoute = aClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            Class<?> targetClass = null;
            try {
                // Any failure to load, including a null className, leaves targetClass null and so
                // falls through to ActivityRoute.
                targetClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                // ignored, falls back to an activity route
            }

            // Service is tested before BroadcastReceiver; every other class, and any class that
            // could not be loaded, becomes an ActivityRoute.
            if (targetClass != null && (Service.class.isAssignableFrom(targetClass))) {
                baseRoute = new ServiceRoute();
            } else if (targetClass != null && BroadcastReceiver.class.isAssignableFrom(targetClass)) {
                baseRoute = new BroadcastRoute();
            } else {
                baseRoute = new ActivityRoute();
            }
        }

        return baseRoute;
    }
}
