/*
 * Fires when any key's longest recorded stall exceeds 5000 ms; exactly 5000 ms does not count, and
 * an empty map never fires.
 */
package com.ss.android.application.article.video.selection;

import java.util.Map;

public final class LongStallFilter implements StallFilter {

    @Override
    public boolean accept(Map<String, StallSample> records) {
        for (Map.Entry<String, StallSample> entry : records.entrySet()) {
            StallSample record = entry.getValue();
            if (record.getMaxStallMs() > 5 * 1000) {
                return true;
            }
        }
        return false;
    }
}
