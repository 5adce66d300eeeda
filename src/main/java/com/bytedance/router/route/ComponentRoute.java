/*
 * Resolves a route's target class name from its url, points the RouteIntent's Intent at that
 * component within the calling app's package, and hands it to the subclass startWithIntent to
 * launch. navigate returns silently when routeIntent, the class name or the Intent is missing.
 */
package com.bytedance.router.route;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.router.RouteIntent;

/**
 * generic component definition
 */
public abstract class ComponentRoute extends BaseRoute {

    public abstract void startWithIntent(Context context, Intent intent);

    @Override
    public void navigate(Context context) {
        final RouteIntent intentHelper = routeIntent;
        if (intentHelper == null) {
            return;
        }

        String strClass = RouteHandler.getTargetClass(url);
        if (TextUtils.isEmpty(strClass)) {
            return;
        }

        final Intent intent = intentHelper.intent;
        if (intent == null) {
            return;
        }


        // A class that cannot be loaded is not fatal; the stack trace is printed and targetClass
        // stays null.
        Class<?> targetClass = null;
        try {
            targetClass = Class.forName(strClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Without a loaded class, the ComponentName is built from the app's package name and the
        // raw class-name string, so the Intent still names a component.
        final ComponentName component = targetClass != null
                ? new ComponentName(context, targetClass)
                : new ComponentName(context.getPackageName(), strClass);
        intent.setComponent(component);

        // Restricts the Intent to this app's own package.
        intent.setPackage(context.getPackageName());

        startWithIntent(context, intent);
    }
}
