package com.bytedance.crashtrigger.factory.crash;

import android.content.Context;

/**
 * One kind of crash offered by the trigger dialog; CrashFactory creates it by its no-arg
 * constructor.
 */
public abstract class CrashTrigger {
    public abstract void trigger(Context context);
}
