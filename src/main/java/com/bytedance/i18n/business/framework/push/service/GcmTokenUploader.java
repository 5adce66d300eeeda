/*
 * Declares uploading the GCM token through an SDK, given an attempt number and a force flag, with
 * an int result, and resetting the recorded send time.
 */
package com.bytedance.i18n.business.framework.push.service;

import android.content.Context;

public interface GcmTokenUploader {
    Defaults DEFAULTS = Defaults.defaults;

    final class Defaults {
        public static final Defaults defaults = new Defaults();
    }

    void resetTokenSendTime();

    int uploadGcmTokenUseSdk(Context context, int attempt, boolean force);
}
