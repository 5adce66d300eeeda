/*
 * Keeps only the latest value passed to onDuration in a public field. Each call overwrites the
 * previous value, and the field reads 0 before the first call.
 */
package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.DurationListener;

public final class InitTimestampTask implements DurationListener {
    public long timestamp;

    @Override // com.bytedance.i18n.business.framework.init.service.DurationListener
    public final void onDuration(long timestamp) {
        this.timestamp = timestamp;
    }
}
