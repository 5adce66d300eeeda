/*
 * Global logging switch: while disabled is true, BufferedLogger records nothing.
 */
package com.ss.android.application.app.core.util.log.base;

public class LogConfig {
    public static final String TAG = "a";
    public static boolean disabled = false;
}
