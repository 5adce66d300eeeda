/*
 * Fires when any key has at least threshold counted stalls: with threshold 3, a record whose count
 * reaches 3 triggers it, while an empty map never does.
 */
package com.ss.android.application.article.video.selection;

import java.util.Map;

public final class StallCountFilter implements StallFilter {
    public int threshold;
    public StallCountFilter(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public boolean accept(Map<String, StallSample> records) {
        for (Map.Entry<String, StallSample> entry : records.entrySet()) {
            StallSample record = entry.getValue();
            if (record.getStallCount() >= threshold) {
                return true;
            }
        }
        return false;
    }


}
