/*
 * Declares reporting calls for batches of impression records, a single impression history and
 * keyed events, plus a static helper that passes masked defaults to reportEvent.
 */
package com.ss.android.framework.impression;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.ss.android.framework.statistic.event2.EventParams;

public interface ImpressionReporter {

    void reportImpressions(Context context, List<? extends EventRecord> impressions, EventParams ext);

    void reportImpression(Context context, JSONObject history, EventParams ext);

    void reportEvent(String key, String aid, Long gid, Long adId, String extra,
                     String ref, String refs);

    /**
     * helpers
     */
    static final class ReporterDefaults {
        /**
         * Each mask bit nulls one argument: 0x1 groupId, 0x2 itemId, 0x4 groupSource, 0x8
         * aggrType. Example: mask 0x5 sends null, itemId, null, aggrType as the first four
         * reportEvent arguments. The last three are always null.
         */
        public static void reportEventWithDefaults(ImpressionReporter reporter,
                                            String groupId, String itemId, Long groupSource, Long aggrType,
                                            String impressionId, String subTab, String sourceFrom, int mask, Object o) {
            if ((mask & 0x1) != 0) groupId = null;
            if ((mask & 0x2) != 0) itemId = null;
            if ((mask & 0x4) != 0) groupSource = null;
            if ((mask & 0x8) != 0) aggrType = null;
            reporter.reportEvent(groupId, itemId, groupSource, aggrType, null, null, null);
        }
    }
}
