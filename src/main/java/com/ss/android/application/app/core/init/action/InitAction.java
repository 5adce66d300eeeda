package com.ss.android.application.app.core.init.action;

import android.content.Context;

/**
 * One named step of the app's init, run by InitActionRunner.
 */
public interface InitAction {
    String getName();

    /** Returns false when the step could not be done. */
    boolean run(Context context);
}
