package com.ss.android.application.app.notify.limit;

import com.ss.android.application.app.notify.model.PushMessageModel;

/** Limits how a message may interrupt: it is still shown, but without sound, vibration or light. */
public final class PushLimiter {
    private PushLimiter() {
    }

    /** In the user's quiet hours. */
    public static void onQuietHours(PushMessageModel model) {
        silence(model);
    }

    /** Soon after the last push was shown. */
    public static void onFrequentReach(PushMessageModel model) {
        silence(model);
    }

    private static void silence(PushMessageModel model) {
        if (model == null) {
            return;
        }
        model.useSound = false;
        model.useVibrate = false;
        model.useLed = false;
    }
}
