package com.ss.android.sp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the hidden android.app.ActivityThread; every failure yields null.
 */
public final class ActivityThreadHelper {

    /** The ActivityThread of this process, or null when it cannot be read. */
    public static Object currentActivityThread() {
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The value of the named field of target, looked up through its superclasses; null on failure. */
    public static Object getFieldValue(Object target, String fieldName) {
        if (target == null || fieldName == null) {
            return null;
        }
        for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (Throwable e) {
                return null;
            }
        }
        return null;
    }
}
