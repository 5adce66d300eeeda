/*
 * Answers a yes-or-no check on a status code, gated by a feed config switch, through a shared
 * singleton.
 */
package com.ss.android.buzz.feed.streamprovider.local;

import com.ss.android.buzz.feed.BuzzFeedConfig;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class RetryStatusChecker {
    public static final RetryStatusChecker INSTANCE = new RetryStatusChecker();
    public static final List<Integer> RETRY_CODES = CollectionsKt.listOf(82, 408, 413);

    /**
     * True only when the switch value is non-null and equals 1 and the code is 82, 408 or 413; for
     * example, 408 with the switch at 0 gives false.
     */
    public final boolean shouldRetry(int statusCode) {
        Integer switchValue = BuzzFeedConfig.localStreamDataFilterSwitcher.getTypedValue();
        return switchValue != null && switchValue.intValue() == 1 && RETRY_CODES.contains(Integer.valueOf(statusCode));
    }
}
