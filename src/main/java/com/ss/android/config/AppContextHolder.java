/*
 * Host hook giving the app Context and an exception reporter, plus a shared AppContextLocator
 * singleton with no methods.
 */
package com.ss.android.config;

import android.content.Context;

public interface AppContextHolder {

    AppContextLocator locator = AppContextLocator.instance;

    Context getContext();

    void reportException(Exception e);

    final class AppContextLocator {

        public static final AppContextLocator instance = new AppContextLocator();

    }
}
