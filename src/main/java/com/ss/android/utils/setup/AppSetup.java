package com.ss.android.utils.setup;

import android.app.Application;

/**
 * The deferred app setup step that DelayedStartupInitializer runs once after boot. Nothing in the
 * project tells what this step does (no other caller, class or comment), so it does nothing.
 */
public final class AppSetup {
    private AppSetup() {
    }

    public static void setup(Application application) {
    }
}
