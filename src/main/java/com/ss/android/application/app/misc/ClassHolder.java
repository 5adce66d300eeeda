package com.ss.android.application.app.misc;

public final class ClassHolder {

    /**
     * Static slot shared across the process; it stays null until something assigns it.
     */
    public static Class<?> targetClass;
}
