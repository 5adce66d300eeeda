/*
 * Builds an Instrumentation whose per-instance state matches base and whose overridden creation
 * and lifecycle calls all go to base. The constructor copies every non-static field declared on
 * Instrumentation from base into this object once, so state that base gains later is not seen
 * here, and the proxy should be built after base has been set up. The copied values are
 * references, so both objects share the same thread, context and component objects afterwards.
 * Calls that are not overridden run Instrumentation's own code against that copied state.
 */
package com.ss.android.sp;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stands in for the activity thread's Instrumentation and forwards the activity and application
 * lifecycle calls to the original one. The activity thread inits only the original (its thread,
 * contexts and component), so the proxy takes over that state for the calls it does not forward.
 */
public class InstrumentationProxy extends Instrumentation {
    /**
     * The wrapped instance that every overridden method forwards to, set once in the constructor.
     */
    public final Instrumentation base;

    public InstrumentationProxy(Instrumentation base) {
        this.base = base;
        for (Field field : Instrumentation.class.getDeclaredFields()) {
            // Static fields belong to the class, not to base, so they are left alone. Only the
            // fields Instrumentation itself declares are walked, not those of base's subclass.
            if (Modifier.isStatic(field.getModifiers())) continue;
            try {
                field.setAccessible(true);
                // Reads the field from base and writes the same value into this proxy; for an
                // object field that is the same reference.
                field.set(this, field.get(base));
            } catch (Exception ignored) {
                // a field the runtime does not let us copy keeps its own value
            }
        }
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return base.newActivity(cl, className, intent);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        return base.newApplication(cl, className, context);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        base.callApplicationOnCreate(app);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        base.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        base.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        base.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        base.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        base.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        base.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        base.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        base.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        base.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        base.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void finish(int resultCode, Bundle results) {
        base.finish(resultCode, results);
    }

    /**
     * Whatever base answers about the exception is returned unchanged.
     */
    @Override
    public boolean onException(Object obj, Throwable e) {
        return base.onException(obj, e);
    }
}
