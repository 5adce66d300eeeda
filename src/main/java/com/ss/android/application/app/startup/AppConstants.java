/*
 * Holds a single string constant, VALUE, set to "a".
 */
package com.ss.android.application.app.startup;

public class AppConstants {

    public static final String VALUE = "a";
}
