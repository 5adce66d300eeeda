/*
 * Reports watermark-download cache results through a shared instance, sending 1 for a hit and 0
 * for a miss in one event.
 */
package com.ss.android.application.article.share.data;

import com.ss.android.framework.statistic.event.EventReporter;

public final class ShareEventReporter {

    public static final ShareEventReporter instance = new ShareEventReporter();

    /**
     * @param isHitCache hit cache or not
     */
    public final void reportShareEvent(boolean isHitCache) {
        EventReporter.report(
                new ShareEvents.WatermarkDownloadHitCacheEvent(isHitCache ? 1 : 0)
        );
    }
}
