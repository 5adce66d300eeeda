package com.ss.android.framework.impression;

import java.util.List;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;

/**
 * Listener for impressions
 */
public interface ImpressionListener {

    /**
     * Load pending impressions for upload
     */
    void onFillImpressions(long timestamp, List<EventRecord> list, int count);

    /**
     * Callback for ready to upload impressions
     * @param list impressions
     */
    void onImpressionsReady(List<EventRecord> list, boolean wifiFlush, boolean manualFlush);

    /**
     * Callback for flushed impressions
     * @param list impressions
     */
    void onImpressionsFlushed(List<EventRecord> list);
}
