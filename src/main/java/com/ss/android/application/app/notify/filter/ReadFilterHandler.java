/*
 * Consumes a pass-through push according to the read state that AppController returns for its open
 * URL. State 2 is reported as a read article, and state 1 as an impressed one when the message's
 * enableImprFilter is set. Null context or model, non-pass-through messages and filter 0 pass
 * unchanged, as do interaction pushes and any other state.
 */
package com.ss.android.application.app.notify.filter;

import android.content.Context;

import com.bytedance.i18n.business.framework.legacy.service.config.FlavorChecker;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.notify.model.PushMessageModel;
import com.ss.android.application.app.notify.stats.PushStatsReporter;
import com.ss.android.application.app.d.AppSupport;
import com.ss.android.utils.kit.file.FileLogger;
import com.ss.android.utils.kit.string.StringUtils;

public final class ReadFilterHandler implements NotifyFilter {

    @Override
    public final boolean handle(Context context, PushMessageModel messageModel) {
        if (messageModel == null || context == null) {
            return false;
        }
        String url = messageModel.openUrl;
        int passThrough = messageModel.passThrough;
        int filter = messageModel.filter;
        AppController controller = AppController.getInstance();
        if (passThrough == 0 || filter == 0) {
            return false;
        } else {
            boolean shouldSkipNotify = false;
            // The lookup runs even for interaction pushes, although their result is never used to
            // skip them.
            int readCount = getReadCount(url, controller);
            if (!"interaction".equals(messageModel.pushViewType)) {
                if (ServiceRegistry.getFirstOrNull(FlavorChecker.class).isSpecialFlavor()) {
                    AppSupport appSupport = ServiceRegistry.getFirstOrNull(AppSupport.class);
                }
                switch (readCount) {
                    // State 2 skips whether or not the message is delayed or has enableImprFilter
                    // set.
                    case 2:
                        shouldSkipNotify = true;
                        break;
                    case 1:
                        // A delayed-show message with state 1 is let through even when
                        // enableImprFilter is true.
                        if (messageModel.isFromDelayShow()) {
                            shouldSkipNotify = false;
                            break;
                        }
                        shouldSkipNotify = messageModel.enableImprFilter;
                        break;
                    default:
                        break;
                }
            }
            if (shouldSkipNotify) {
                FileLogger.log(context,
                        "skip notify " + url);
                String status = null;
                String filterReason = null;
                // Only states 2 and 1 reach here, so status and reason are set in both cases, and
                // state 1 shares the duplicated_article reason used by DuplicateHandler.
                if (readCount == 2) {
                    status = "Read Article";
                    filterReason = "read_article";
                } else if (readCount == 1) {
                    status = "Impr Article";
                    filterReason = "duplicated_article";
                }

                //处理被拦截数据
                PushStatsReporter.reportPushFilter(context, messageModel, status, filterReason);
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Returns the controller's read state for the url, 0 when the url is empty or the lookup fails.
     */
    public static int getReadCount(String url, AppController controller) {
        // A return of 0 lets handle pass the message through, and any other value from
        // resolveDetailUrl is passed on unchanged.
        if (StringUtils.isEmpty(url)) {
            return 0;
        }
        int readCount = 0;
        try {
            readCount = controller.resolveDetailUrl(url);
        } catch (Throwable t) {
            //ignore
        }
        return readCount;
    }
}
