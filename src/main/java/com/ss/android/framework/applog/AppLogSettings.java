/*
 * Preference-backed settings stored under the name "app_log_v3_model" that serve as the app's
 * ServiceBridge. Three entry points copy fields from config objects into typed properties, each
 * inside one bulk edit: bind for DomainConfig, setTrackingOptions, and setRequestOptions. A
 * synchronized counter of cached events is incremented, compared with a batch size and reset to
 * zero. The getters hand out the property objects themselves, so callers read and write the stored
 * values through them.
 */
package com.ss.android.framework.applog;

import com.bytedance.i18n.business.framework.legacy.service.applog.TrackingOptions;
import com.bytedance.i18n.business.framework.legacy.service.applog.DomainConfig;
import com.bytedance.i18n.business.framework.legacy.service.applog.RequestOptions;
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceBridge;
import com.bytedance.i18n.business.framework.legacy.service.applog.UrlRuleConfig;
import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public final class AppLogSettings extends PreferenceStore implements ServiceBridge {
    @Override
    public int getMigrationVersion() {
        // Version 0 goes with the empty onMigrate, so no stored values are ever rewritten on
        // upgrade.
        return 0;
    }

    public BooleanProperty enableAppLogV3 = new BooleanProperty("enable_app_log_v3", Boolean.FALSE);
    /**
     * The Lazy supplies a TypeToken so the stored value can be converted back into a List of
     * String. The default is an empty list.
     */
    public ObjectProperty<List<String>> fbReadPermissions = new ObjectProperty<>("fb_read_permissions", new ArrayList<>(), new Lazy() {
        @Override
        public final Object create() {
            return new TypeToken<List<String>>() {
            };
        }
    });
    /**
     * No default: the stored value is null until bind writes the domain config rules.
     */
    public ObjectProperty<UrlRuleConfig> httpEventConfig = new ObjectProperty<>("http_event_config", null, new Lazy() {
        @Override
        public final Object create() {
            return new TypeToken<UrlRuleConfig>() {
            };
        }
    });
    public StringProperty serverUserId = new StringProperty("server_user_id", null);
    public StringProperty amplitudeApiKey = new StringProperty("amplitude_api_key", null);
    /**
     * Defaults to 60 until setTrackingOptions stores a value from the config.
     */
    public LongProperty batchEventInterval = new LongProperty("batch_event_interval", 60L);
    public IntProperty sendLaunchTimely = new IntProperty("send_launch_timely", 0);
    /**
     * Cache counter, changed only through the synchronized accessors below, which keeps increments
     * from racing.
     */
    public LongProperty eventV1CacheCount = new LongProperty("event_v1_cache_count", 0L);
    public StringProperty appLogSettingAbVersion = new StringProperty("app_log_setting_ab_version", null);
    public BooleanProperty disableBuzzApplogV1Send = new BooleanProperty("disable_buzz_applog_v1_send", Boolean.FALSE);

    @Override
    public void onMigrate(int fromVersion) {
    }

    @Override
    public void reset() {
        // Only the counter is cleared. Every other property keeps its stored value.
        setEventV1CacheCount(0L);
    }

    @Override
    public synchronized void incrementCacheCount() {
        // Each call adds one to the stored count and reset sets it back to zero. The read and the
        // write happen together under the instance lock.
        setEventV1CacheCount(getEventV1CacheCount() + 1L);
    }

    /**
     * Uses the same instance lock as the setter and increment, so readers never see a count in the
     * middle of an increment.
     */
    public synchronized long getEventV1CacheCount() {
        return this.eventV1CacheCount.getTypedValue();
    }

    private synchronized void setEventV1CacheCount(long count) {
        this.eventV1CacheCount.setValue(Long.valueOf(count));
    }

    @Override
    public void bind(final DomainConfig domainConfig) {
        // Each DomainConfig field goes to exactly one property in one bulk edit: hosts to
        // fbReadPermissions, rules to httpEventConfig, host to amplitudeApiKey, channel to
        // appLogSettingAbVersion, and enabled to disableBuzzApplogV1Send.
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulkEdit) {
                AppLogSettings.this.fbReadPermissions.addToBulk(domainConfig.hosts, bulkEdit);
                AppLogSettings.this.httpEventConfig.addToBulk(domainConfig.rules, bulkEdit);
                AppLogSettings.this.amplitudeApiKey.addToBulk(domainConfig.host, bulkEdit);
                AppLogSettings.this.appLogSettingAbVersion.addToBulk(domainConfig.channel, bulkEdit);
                AppLogSettings.this.disableBuzzApplogV1Send.addToBulk(domainConfig.enabled, bulkEdit);
            }
        });
    }

    @Override
    public void setTrackingOptions(final TrackingOptions config) {
        // Only the batch interval and launch-timing values are copied. Other properties are left
        // alone.
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulkEdit) {
                AppLogSettings.this.batchEventInterval.addToBulk(config.batchEventInterval, bulkEdit);
                AppLogSettings.this.sendLaunchTimely.addToBulk(config.sendLaunchTimely, bulkEdit);
            }
        });
    }

    @Override
    public void setRequestOptions(final RequestOptions requestOptions) {
        bulk(new BulkAction() {
            @Override
            public void run(BulkEdit bulkEdit) {
                // The request token is stored as the server user ID.
                AppLogSettings.this.serverUserId.addToBulk(requestOptions.token, bulkEdit);
            }
        });
    }

    @Override
    public boolean isCacheCountReached(int batchSize) {
        // True once the count reaches batchSize. After three increments, 3 gives true and 4 gives
        // false. Any batchSize of 0 or less is always true.
        return getEventV1CacheCount() >= batchSize;
    }

    @Override
    public BooleanProperty getDisableV1Send() {
        return this.disableBuzzApplogV1Send;
    }

    @Override
    public StringProperty getAbVersion() {
        return this.appLogSettingAbVersion;
    }

    @Override
    public StringProperty getServerUserId() {
        return this.serverUserId;
    }

    @Override
    public LongProperty getBatchEventInterval() {
        return this.batchEventInterval;
    }

    @Override
    public IntProperty getSendLaunchTimely() {
        return this.sendLaunchTimely;
    }

    @Override
    public String getPrefName() {
        // The preference name that every property in this store is saved under.
        return "app_log_v3_model";
    }
}
