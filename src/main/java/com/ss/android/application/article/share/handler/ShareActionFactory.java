/*
 * Contract for building a share action handler from event params, activity, article and share
 * target.
 */
package com.ss.android.application.article.share.handler;

import android.app.Activity;

import com.ss.android.application.article.article.Article;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.share.ShareTarget;

public interface ShareActionFactory {

    ShareActionHandler createHandler(EventParams eventParams, Activity activity, Article article, ShareTarget shareTarget);
    final class ShareActionFactoryDefaults {
        /**
         * Helper with a default-argument shape: it ignores the given shareTarget, i and obj and
         * always passes null as the target.
         */
        public static ShareActionHandler createHandler(ShareActionFactory shareActionFactory, EventParams eventParams, Activity activity, Article article, ShareTarget shareTarget, int i, Object obj) {
            return shareActionFactory.createHandler(eventParams, activity, article, null);
        }
    }
}
