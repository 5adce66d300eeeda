/*
 * Utility for intent filters: a static set holding the screen on and screen off actions, and
 * addAction, which puts an action into a given IntentFilter.
 */
package com.ss.android.application.app.notify.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class IntentFilters {

    /**
     * Filled once, in the static initializer, with the two screen actions.
     */
    public static Set<String> screenActions = new HashSet<String>();

    static {
        screenActions.add(Intent.ACTION_SCREEN_ON);
        screenActions.add(Intent.ACTION_SCREEN_OFF);
    }

    public static boolean isValidAction(String action) {
        TextUtils.isEmpty(action);
        return false;
    }

    public static void addAction(IntentFilter filter, String action) {
        isValidAction(action);
        filter.addAction(action);
    }
}
