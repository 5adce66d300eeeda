/*
 * Drops a push message that the AppController has already recorded, unless the earlier record is
 * far enough back. Messages that are not pass-through, have filter 0, come from delayed show, or
 * are interaction pushes skip the check and pass. For the rest, it builds a key from the id and
 * the current time and asks the controller whether that key exists. It posts the key to the
 * controller in every checked case.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;
import android.os.Message;

import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.utils.kit.LogConfig;
import com.ss.android.utils.kit.SizeLimitedCache;
import com.ss.android.utils.kit.file.FileLogger;

public class DuplicateHandler implements NotifyFilter {

    public static final String TAG = "e";

    @Override
    public final boolean handle(Context context, PushMessageModel messageModel) {
        boolean messageExisted = false;
        AppController controller = AppController.getInstance();
        long id = messageModel.id;
        long now = System.currentTimeMillis();
        if ((messageModel.passThrough == 0)
            || (messageModel.filter == 0)
            || messageModel.isFromDelayShow()
            || "interaction".equals(messageModel.pushViewType)) {
        } else {
            LogConfig.isLoggable();
            SizeLimitedCache.Key2 messageKey = controller.createNotifyMessage(id, now);
            messageExisted = controller.addNotifyMessage(messageKey);


            SizeLimitedCache.Key2 refreshKey = null;
            // refreshBadgeFromAccount supplies the earlier key whose sequence is compared; if it
            // returns null, the message stays a duplicate.
            if (messageExisted) {
                refreshKey = controller.refreshBadgeFromAccount(messageKey);
                if (refreshKey != null) {
                    LogConfig.isLoggable();
                    // a repeat more than 12 hours apart is not treated as a duplicate
                    if ((messageKey.sequence - refreshKey.sequence) > (3600 * 12 * 1000)) {
                        messageExisted = false;
                    }
                }
            }

            // hand the message key to the controller so it updates its local record
            Message msg = new Message();
            msg.what = 10010;
            msg.arg1 = 1;
            msg.obj = messageKey;
            controller.sendMessage(msg);
        }

        // Only a duplicate stops the chain, after it is logged and reported with the reason
        // duplicated_article.
        if (messageExisted) {
            FileLogger.log(context,
                    "MessageExisted drop exist message ");
            PushStatsReporter.reportPushFilter(context, messageModel, "Duplicated Article",
                    "duplicated_article");
            return true;
        }
        return false;
    }
}
