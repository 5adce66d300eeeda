/*
 * Triggers by starting ANRService through an explicit intent built from the given context.
 */
package com.bytedance.crashtrigger.factory.crash.anr;

import android.content.Context;
import android.content.Intent;

import com.bytedance.crashtrigger.factory.crash.CrashTrigger;

public class AnrServiceCrash extends CrashTrigger {
    @Override
    public final void trigger(Context context) {
        Intent intent = new Intent(context, ANRService.class);
        context.startService(intent);
    }
}
