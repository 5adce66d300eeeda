package com.ss.android.application.app.notify.window;

import android.content.Context;

import com.ss.android.utils.app.AppUtils;

/** Runs once the message's window is up: lights the screen for the message's duration (style). */
public final class PopupDismissTask implements Runnable {
    private final Context context;
    private final PopupFlags flags;

    public PopupDismissTask(Context context, PopupFlags flags) {
        this.context = context;
        this.flags = flags;
    }

    @Override
    public void run() {
        if (flags.style > 0) {
            AppUtils.wakeUpScreen(context, flags.style);
        }
    }
}
