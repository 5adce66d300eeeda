package com.bytedance.router.route;

import android.content.Context;
import android.content.Intent;

/** A route whose target is a service. */
public final class ServiceRoute extends ComponentRoute {
    @Override
    public void startWithIntent(Context context, Intent intent) {
        context.startService(intent);
    }
}
