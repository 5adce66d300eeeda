/*
 * Decides from all per-key stall records whether the selector should react.
 */
package com.ss.android.application.article.video.selection;

import java.util.Map;

public interface StallFilter {
    boolean accept(Map<String, StallSample> records);
}
