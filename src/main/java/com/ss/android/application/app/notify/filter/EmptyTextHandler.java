/*
 * Stops the filter chain for any message with empty text, so none is shown. For a non-pass-through
 * message it opens the app's launch activity instead, marked as coming from a notification. It
 * reports the cause only for messages with a non-zero group id.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;
import android.content.Intent;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.utils.app.AppUtils;
import com.ss.android.utils.kit.string.StringUtils;

public final class EmptyTextHandler implements NotifyFilter {

    @Override
    public final boolean handle(Context context, PushMessageModel messageModel) {
        if (StringUtils.isEmpty(messageModel.text)) {
            if (messageModel.passThrough == 0 && context != null) {
                try {
                    Intent startButtonIntent =
                            AppUtils.getLaunchIntent(context, AppConfig.hostSuffix);
                    if (startButtonIntent != null) {
                        // The flag is needed because the context may not be an Activity, and
                        // starting an activity from a non-Activity context requires a new task.
                        startButtonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startButtonIntent.putExtra("from_notification", true);
                        context.startActivity(startButtonIntent);
                    }
                } catch (Throwable t) {
                    //ignore
                }
            }
            if (messageModel.groupId != 0) {
                PushStatsReporter.reportPushCause(context, messageModel, "MessageShowHandler.handleMessage",
                        "text is null", 0);
            }
            return true;
        }
        return false;
    }
}
