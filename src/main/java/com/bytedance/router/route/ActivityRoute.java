/*
 * Starts the Intent prepared by ComponentRoute.navigate as an activity. An Activity context gets
 * either a result-returning start or a plain start plus optional transition animations. Any other
 * context gets FLAG_ACTIVITY_NEW_TASK and a plain start.
 */
package com.bytedance.router.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.router.RouteIntent;

public final class ActivityRoute extends ComponentRoute {

    @Override
    public void startWithIntent(Context context, Intent intent) {
        final RouteIntent intentHelper = routeIntent;
        if (context instanceof Activity) {
            // requestCode is only read when isForResult is true.
            if (intentHelper.isForResult()) {
                ((Activity) context).startActivityForResult(intent, intentHelper.requestCode);
            } else {
                context.startActivity(intent);
            }

            // -1 marks an animation as not set; if either one is set, both values are passed as
            // they stand.
            if (intentHelper.enterAnim != -1 || intentHelper.exitAnim != -1) {
                ((Activity) context).overridePendingTransition(
                        routeIntent.enterAnim, routeIntent.exitAnim);
            }

        } else {
            // if context is not activity, add frag_new_task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // In this branch the request code and the animations are not applied; the activity is
            // always started plainly.
            context.startActivity(intent);
            if (intentHelper.isForResult()) {
                // startActivityForResult needs an Activity context
            }

            if (intentHelper.enterAnim != -1 || intentHelper.exitAnim != -1) {
                // overridePendingTransition needs an Activity context
            }
        }
    }
}
