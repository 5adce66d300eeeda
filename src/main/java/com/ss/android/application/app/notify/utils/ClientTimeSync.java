/*
 * Keeps a client-to-server clock offset in LocaleStore and applies it to timestamps when the
 * clientTimeFix config enables it. syncServerTime parses a server timestamp in seconds on a
 * background scheduler and computes server minus local milliseconds. It stores the result through
 * the registered TimeSync's setTimeOffset, and getCurrentTime and fixTime then add that offset.
 */
package com.ss.android.application.app.notify.utils;

import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.locale.LocaleStore;
import com.bytedance.i18n.business.framework.push.service.TimeSync;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.network.threadpool.NetworkThreads;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;
import rx.internal.util.ScalarSynchronousObservable;

public class ClientTimeSync implements TimeSync{

    public static final long UPPER_BOUND_MILLIS = TimeUnit.SECONDS.toMillis(0);
    public static final String TAG = ClientTimeSync.class.getSimpleName();

    @Override
    public final long getCurrentTime(){
        return fixTime(System.currentTimeMillis());
    }

    @Override
    public final void setTimeOffset(long timeOffsetMillis){
        long offset = timeOffsetMillis;

        // With UPPER_BOUND_MILLIS at zero, offsets from -10000 to 0 ms inclusive are stored as 0
        // when the ignore flag is on. For example, -4000 becomes 0, while 4000 or -15000 is kept.
        if(offset <= UPPER_BOUND_MILLIS && offset >= -10 * 1000 &&
                BuzzModelConfig.clientTimeFix.getValue().enableTimeFixIgnore){
            offset = 0;
        }
        ServiceRegistry.getFirstOrNull(LocaleStore.class).setLastUpdated(offset);
    }

    @Override
    public final long fixTime(long reportedTimeMills){
        // Non-positive times, and all times while the fix is disabled, pass through unchanged.
        // Otherwise 5000 with a stored offset of 1200 gives 6200.
        return reportedTimeMills <= 0 || !BuzzModelConfig.clientTimeFix.getValue().enableClientTimeFix ?
                reportedTimeMills :
                reportedTimeMills + ServiceRegistry.getFirstOrNull(LocaleStore.class).getLastUpdated();
    }

    @Override
    public final void syncServerTime(final String timestamp){
        if (!BuzzModelConfig.clientTimeFix.getValue().enableClientTimeFix) {
            return;
        }
        try {
            ScalarSynchronousObservable.create(timestamp).subscribeOn(NetworkThreads.backgroundScheduler).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    if (!TextUtils.isEmpty((String) o)) {
                        // The timestamp is in seconds and may have a fraction: "12.345" becomes
                        // 12345 ms, and anything below a millisecond is dropped by longValue.
                        BigDecimal timestampBD = new BigDecimal(timestamp);
                        BigDecimal thousand = BigDecimal.valueOf(1000);
                        long millis = timestampBD.multiply(thousand).longValue();
                        if (millis > 0) {
                            long offset = millis - System.currentTimeMillis();

                            // Stored through the registered TimeSync rather than this instance, so
                            // the registered implementation decides whether small offsets are
                            // ignored.
                            ServiceRegistry.getFirstOrNull(TimeSync.class).setTimeOffset(offset);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            ExceptionReporter.reportException(e);
        }
    }
}
