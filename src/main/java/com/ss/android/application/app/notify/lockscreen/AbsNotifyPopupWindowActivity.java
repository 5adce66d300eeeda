package com.ss.android.application.app.notify.lockscreen;

import android.app.Activity;

/** The activity that shows a push message as a floating window. */
public abstract class AbsNotifyPopupWindowActivity extends Activity {
    /** The message's floating_window_mode. */
    public int floatWindowMode;
}
