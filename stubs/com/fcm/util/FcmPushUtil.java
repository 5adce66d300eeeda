// Stand-in for the FCM push helper (com.fcm.util.FcmPushUtil), not served here: the token comes
// from Firebase Cloud Messaging, which has no Firebase project here, so no token is sent.
package com.fcm.util;

import android.content.Context;
import com.google.firebase.messaging.FirebaseMessaging;

public final class FcmPushUtil {
    private FcmPushUtil() {
    }

    public static void sendToken(Context context, int mode) {
        FirebaseMessaging.getInstance();
    }
}
