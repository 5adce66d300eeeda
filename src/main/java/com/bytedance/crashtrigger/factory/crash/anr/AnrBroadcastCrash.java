/*
 * Sends an explicit broadcast to ANRBroader with the foreground flag, which gives it the shorter
 * foreground-receiver timeout.
 */
package com.bytedance.crashtrigger.factory.crash.anr;

import android.content.Context;
import android.content.Intent;

import com.bytedance.crashtrigger.factory.crash.CrashTrigger;

public class AnrBroadcastCrash extends CrashTrigger {
    @Override
    public final void trigger(Context context) {
        Intent intent = new Intent(context, ANRBroader.class);
        intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
        context.sendBroadcast(intent);
    }
}
