/*
 * Declares the stored app log settings: setters take parsed config objects, getters expose single
 * values as PreferenceStore properties, and a cache counter is incremented, checked against a
 * batch size and reset.
 */
package com.bytedance.i18n.business.framework.legacy.service.applog;

import com.ss.android.framework.migration.PreferenceStore;

/** Stored app log settings. */
public interface ServiceBridge {
    void reset();

    void incrementCacheCount();

    void bind(DomainConfig domainConfig);

    void setTrackingOptions(TrackingOptions config);

    void setRequestOptions(RequestOptions requestOptions);

    boolean isCacheCountReached(int batchSize);

    PreferenceStore.BooleanProperty getDisableV1Send();

    PreferenceStore.StringProperty getAbVersion();

    PreferenceStore.StringProperty getServerUserId();

    PreferenceStore.LongProperty getBatchEventInterval();

    PreferenceStore.IntProperty getSendLaunchTimely();
}
