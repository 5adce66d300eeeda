/*
 * Static entry points that look up the first BundleProviderContract in ServiceRegistry on each
 * call and forward to it: mergeBundles returns the provider's merged Bundle, and attachStatistics
 * passes bundle, event params and intent to the provider's dispatch.
 */
package com.ss.android.application.app.schema;

import android.content.Intent;
import android.os.Bundle;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.schema.service.BundleProviderContract;
import com.ss.android.framework.statistic.event2.EventParams;

public class SchemaBundles {
    public static final String TAG = "h";

    public static Bundle mergeBundles(Bundle bundle, Bundle intentExtras) {
        return ServiceRegistry.<BundleProviderContract> getFirstOrNull(
            BundleProviderContract.class).mergeBundles(bundle, intentExtras);
    }

    public static void attachStatistics(Bundle bundle, EventParams eventParams, Intent intent) {
        ServiceRegistry
            .getFirstOrNull(BundleProviderContract.class)
            .dispatch(bundle, eventParams, intent);
    }
}
