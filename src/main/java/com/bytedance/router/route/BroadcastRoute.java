package com.bytedance.router.route;

import android.content.Context;
import android.content.Intent;

/** A route whose target is a broadcast receiver. */
public final class BroadcastRoute extends ComponentRoute {
    @Override
    public void startWithIntent(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
